/*
 * Checks Encoder round trips for 16-, 24- and 32-character keys, that equal input encrypts
 * differently each time, that a wrong key or short input fails, and the shape of getDummyRandom.
 */
package jp.co.obraria.android.ls.round.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EncoderTest {

    @Test
    public void decryptGivesBackWhatEncryptGaveWithEachKeyLength() throws Exception {
        for (String key : new String[] {"0123456789abcdef", "0123456789abcdef01234567", "0123456789abcdef0123456789abcdef"}) {
            Encoder encoder = new Encoder(key);
            assertEquals("android-id 42", encoder.decrypt(encoder.encrypt("android-id 42")));
            // Equal plaintexts giving unequal ciphertexts means each encryption is randomized.
            assertNotEquals(encoder.encrypt("android-id 42"), encoder.encrypt("android-id 42"));
        }
    }

    @Test
    public void anotherKeyOrATooShortInputFails() throws Exception {
        String encrypted = new Encoder("0123456789abcdef").encrypt("android-id 42");
        String decrypted;
        // A wrong key may throw or return other text; both count as failure here.
        try {
            decrypted = new Encoder("fedcba9876543210").decrypt(encrypted);
        } catch (Exception e) {
            decrypted = null;
        }
        assertNotEquals("android-id 42", decrypted);
        // AAAA is too short to decrypt, so decrypt must throw.
        assertThrows(Exception.class, () -> new Encoder("0123456789abcdef").decrypt("AAAA"));
    }

    @Test
    public void dummyRandomIsThePrefixAndTwentyLettersOrDigits() {
        assertTrue(new Encoder("0123456789abcdef").getDummyRandom().matches("dummyValue-[A-Za-z0-9]{20}"));
    }
}

/*
 * Checks that PlayerPresenter.getSecretKey recovers a content key from play info. sealed encrypts
 * the key with AES-CBC under the key and IV that SignUtils derives, Base64 encodes it and stores
 * it in the play info's cipher key object under the given video id and type.
 */
package com.allenex.lib.wycplayer_module.player;

import com.allenex.lib.wycplayer_module.player.bean.PlayInfoBean;
import com.allenex.lib.wycplayer_module.player.utils.SignUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class PlayerPresenterTest {

    /** Play info whose content key is sealed with the key and IV of sealedFor. */
    private static PlayInfoBean sealed(String contentKey, String vid, int type, String sealedFor) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key is derived from the app name, video id and type, the IV from the video id alone.
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(SignUtils.getKey("wyc", sealedFor, type).getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(SignUtils.getIV(sealedFor).getBytes(StandardCharsets.UTF_8)));
        PlayInfoBean.CipherkeyVoBean vo = new PlayInfoBean.CipherkeyVoBean();
        vo.setApp("wyc");
        vo.setType(String.valueOf(type));
        vo.setVid(vid);
        vo.setKey(Base64.getEncoder().encodeToString(cipher.doFinal(contentKey.getBytes(StandardCharsets.UTF_8))));
        PlayInfoBean info = new PlayInfoBean();
        info.setCipherkeyVo(vo);
        return info;
    }

    @Test
    public void contentKeyOpensWithTheKeyAndIvOfItsVideo() throws Exception {
        // Only getSecretKey is called, so the presenter needs neither of its constructor
        // arguments.
        PlayerPresenter presenter = new PlayerPresenter(null, null);
        // type 1 derives a 16 byte key, type 2 a 32 byte one
        assertEquals("0123456789abcdef", presenter.getSecretKey(sealed("0123456789abcdef", "v-1", 1, "v-1")));
        assertEquals("fedcba9876543210", presenter.getSecretKey(sealed("fedcba9876543210", "v-1", 2, "v-1")));
        // Sealed for v-2 but labelled v-1, the key is opened with v-1's key and IV and is expected
        // to fail with a RuntimeException.
        assertThrows(RuntimeException.class, () -> presenter.getSecretKey(sealed("0123456789abcdef", "v-1", 2, "v-2")));
    }
}

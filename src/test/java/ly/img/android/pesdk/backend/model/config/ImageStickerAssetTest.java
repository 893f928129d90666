/*
 * Robolectric tests for ImageStickerAsset covering its constructors, its temporary-asset
 * factories, its equality and its Parcel round trips. The helpers write an asset into a Parcel and
 * rewind it, so a test can read the leading identifier string and the temporary byte directly.
 * That relies on AbstractAsset writing those two values first. DEFAULT_OPTION_MODE is a mutable
 * static that some tests change, and the @After hook resets it to NO_OPTIONS so no test depends on
 * the order tests run in.
 */
package ly.img.android.pesdk.backend.model.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Parcel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.config.ImageStickerAsset.OPTION_MODE;

@RunWith(RobolectricTestRunner.class)
public class ImageStickerAssetTest {

    /**
     * Two different valid base64 strings used as image data; the tests only need them to decode
     * and to differ from each other.
     */
    private static final String PNG = "iVBORw0KGgo=";
    private static final String GIF = "R0lGODlh";

    @After
    public void resetDefaultOptionMode() {
        ImageStickerAsset.DEFAULT_OPTION_MODE = OPTION_MODE.NO_OPTIONS;
    }

    /** Writes the asset to a parcel and rewinds it, so its identifier and temporary flag can be read back. */
    private static Parcel written(ImageStickerAsset asset) {
        Parcel parcel = Parcel.obtain();
        asset.writeToParcel(parcel, 0);
        // Rewinding is required; without it, reads would start after the written data.
        parcel.setDataPosition(0);
        return parcel;
    }

    /**
     * Marshalled bytes include the identifier and the temporary flag, which equals ignores, so
     * comparing them checks that a round trip keeps everything.
     */
    private static byte[] bytes(ImageStickerAsset asset) {
        Parcel parcel = written(asset);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    private static void assertTemporary(ImageStickerAsset asset, String expectedId) {
        Parcel parcel = written(asset);
        assertEquals(expectedId, parcel.readString());
        // 1 is the byte AbstractAsset writes when the temporary flag is set.
        assertEquals(1, parcel.readByte());
        parcel.recycle();
    }

    @Test
    public void sourceConstructorsKeepSourceAndMode() {
        ImageSource source = ImageSource.create(7);
        ImageStickerAsset asset = new ImageStickerAsset("a", source, OPTION_MODE.INK_STICKER);
        assertSame(source, asset.getStickerSource());
        assertSame(OPTION_MODE.INK_STICKER, asset.getOptionMode());
        // While the default is NO_OPTIONS, the two-argument constructor gives NO_OPTIONS.
        assertSame(OPTION_MODE.NO_OPTIONS, new ImageStickerAsset("b", source).getOptionMode());

        // An anonymous subclass still reports ImageStickerAsset as its config type, not its own
        // class.
        ImageStickerAsset subclass = new ImageStickerAsset("c", source) { };
        assertEquals(ImageStickerAsset.class, subclass.getConfigType());
    }

    @Test
    public void resourceConstructorsPointToTheResource() {
        ImageStickerAsset asset = new ImageStickerAsset("a", 42, OPTION_MODE.TINT_STICKER);
        // Identifiers "a" and "b" differ, yet the assets are equal, because only the resource id
        // and the mode are compared.
        assertEquals(new ImageStickerAsset("b", ImageSource.create(42), OPTION_MODE.TINT_STICKER), asset);
        assertNotEquals(new ImageStickerAsset("b", ImageSource.create(43), OPTION_MODE.TINT_STICKER), asset);
        assertEquals(new ImageStickerAsset("c", ImageSource.create(42)), new ImageStickerAsset("d", 42));
    }

    @Test
    public void temporaryFromBase64ReadsDefaultModeAtTheCall() {
        // The default is set before the factory call because the asset reads the mode when it is
        // created.
        ImageStickerAsset.DEFAULT_OPTION_MODE = OPTION_MODE.ADJUSTMENT_OPTIONS;
        ImageStickerAsset asset = ImageStickerAsset.createTemporaryStickerAsset("tmp", PNG);

        assertEquals(ImageSource.createFromBase64String(PNG), asset.getStickerSource());
        assertSame(OPTION_MODE.ADJUSTMENT_OPTIONS, asset.getOptionMode());
        assertTemporary(asset, "tmp");
        // A different identifier with the same data is still equal; different base64 data is not.
        assertEquals(ImageStickerAsset.createTemporaryStickerAsset("other", PNG), asset);
        assertNotEquals(ImageStickerAsset.createTemporaryStickerAsset("tmp", GIF), asset);
    }

    @Test
    public void temporaryFromBase64RejectsWhatIsNotBase64() {
        // The exception comes from base64 decoding of the string.
        assertThrows(IllegalArgumentException.class,
                () -> ImageStickerAsset.createTemporaryStickerAsset("tmp", "not base64!"));
    }

    @Test
    public void temporaryFromUriGetsANewIdEachCall() {
        ImageStickerAsset.DEFAULT_OPTION_MODE = OPTION_MODE.INK_STICKER;
        Uri uri = Uri.parse("content://images/1");
        ImageStickerAsset first = ImageStickerAsset.createTemporaryStickerAsset(uri);
        ImageStickerAsset second = ImageStickerAsset.createTemporaryStickerAsset(uri);

        assertEquals(ImageSource.create(uri), first.getStickerSource());
        assertSame(OPTION_MODE.INK_STICKER, first.getOptionMode());
        String firstId = written(first).readString();
        String secondId = written(second).readString();
        // A generated identifier must be the prefix followed by a UUID; UUID.fromString throws,
        // and so fails the test, if the rest is not a UUID.
        assertTrue(firstId.startsWith("imgly_upload_"));
        UUID.fromString(firstId.substring("imgly_upload_".length()));
        // Two calls with the same Uri still get distinct identifiers.
        assertNotEquals(firstId, secondId);
        assertTemporary(first, firstId);
    }

    @Test
    public void equalityIgnoresIdsAndComparesWhatSourcesPointTo() {
        ImageStickerAsset a = new ImageStickerAsset("a", ImageSource.create(Uri.parse("file:///s.png")));
        ImageStickerAsset b = new ImageStickerAsset("b", ImageSource.create(Uri.parse("file:///s.png")));
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(new ImageStickerAsset("b", ImageSource.create(Uri.parse("file:///t.png"))), a);
        // Same Uri and identifier as a, but a different option mode, so the option mode counts for
        // equality.
        assertNotEquals(new ImageStickerAsset("a", ImageSource.create(Uri.parse("file:///s.png")),
                OPTION_MODE.INK_STICKER), a);

        // A null option mode is allowed; two null modes are equal, and null is not equal to
        // NO_OPTIONS.
        ImageStickerAsset noMode = new ImageStickerAsset("a", ImageSource.create(1), null);
        ImageStickerAsset otherNoMode = new ImageStickerAsset("b", ImageSource.create(1), null);
        assertEquals(noMode, otherNoMode);
        assertEquals(noMode.hashCode(), otherNoMode.hashCode());
        assertNotEquals(new ImageStickerAsset("a", 1), noMode);
    }

    @Test
    public void parcelRoundTripGivesBackTheSameAsset() {
        ImageStickerAsset asset = ImageStickerAsset.createTemporaryStickerAsset("tmp", PNG);
        Parcel parcel = written(asset);
        ImageStickerAsset read = ImageStickerAsset.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(asset, read);
        assertArrayEquals(bytes(asset), bytes(read));

        ImageStickerAsset noMode = new ImageStickerAsset("uri", ImageSource.create(Uri.parse("content://s/2")), null);
        parcel = Parcel.obtain();
        // writeParcelable records the class, so readParcelable finds the CREATOR through the class
        // loader; this checks that a null mode survives too.
        parcel.writeParcelable(noMode, 0);
        parcel.setDataPosition(0);
        ImageStickerAsset readNoMode = parcel.readParcelable(ImageStickerAsset.class.getClassLoader());
        parcel.recycle();
        assertNull(readNoMode.getOptionMode());
        assertEquals(noMode, readNoMode);
        assertArrayEquals(bytes(noMode), bytes(readNoMode));
    }
}

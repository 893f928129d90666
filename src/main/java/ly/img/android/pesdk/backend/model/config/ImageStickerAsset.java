package ly.img.android.pesdk.backend.model.config;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;
import android.support.annotation.RawRes;

import java.util.UUID;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A ImageStickerAsset extends
 *
 * @see AbstractAsset to mark an asset as ImageSource.
 *
 * This class contains an asset representation of the given ImageSource.
 */

public class ImageStickerAsset extends AbstractAsset {
    public enum OPTION_MODE {
        /** This image sticker has no options.*/
        NO_OPTIONS,
        /** This image sticker can show an option to ink change on the image.*/
        INK_STICKER,
        /** This image sticker can show an option to tint (colorize on solid colors) the image.*/
        TINT_STICKER,
        /** This image sticker can show many options for images.*/
        ADJUSTMENT_OPTIONS
    }

    /**
     * This is the OPTION_MODE used for temporary sticker assets.
     *
     * The default is {@link OPTION_MODE#NO_OPTIONS}
     */
    public static OPTION_MODE DEFAULT_OPTION_MODE = OPTION_MODE.NO_OPTIONS;


    /**
     * Creates an image sticker assets wit base64 image source.
     *
     * This is only used to create a temporary sticker and should not be used as an Asset.
     *
     * @param identifier identifier of the stickerAsset
     * @param base64Image a base encoded image
     * @return a temporary base64Image sticker asset
     */
    public static ImageStickerAsset createTemporaryStickerAsset(String identifier,
            String base64Image) {
        // DEFAULT_OPTION_MODE is read at call time, so reassigning it changes the mode of
        // temporary assets created after that point.
        final ImageStickerAsset imageStickerAsset =
                new ImageStickerAsset(identifier, ImageSource.createFromBase64String(base64Image),
                        DEFAULT_OPTION_MODE);
        imageStickerAsset.flagAsTemporary();
        return imageStickerAsset;
    }

    /**
     * Creates an image sticker assets wit Uri image source.
     *
     * This is only used to create a temporary sticker and should not be used as an Asset.
     *
     * @param imageUri Uri to an image resource.
     * @return a temporary Uri sticker asset
     */
    public static ImageStickerAsset createTemporaryStickerAsset(Uri imageUri) {
        // A random UUID gives every call its own identifier, even when the same Uri is passed
        // twice.
        final ImageStickerAsset imageStickerAsset = new ImageStickerAsset(
                "imgly_upload_" + UUID.randomUUID().toString(),
                ImageSource.create(imageUri),
                DEFAULT_OPTION_MODE);
        imageStickerAsset.flagAsTemporary();
        return imageStickerAsset;
    }

    private final ImageSource stickerSource;
    private final OPTION_MODE optionMode;

    /**
     * Creates an StickerAsset with the given identifier,
     * that uses the given {@link ImageSource }.
     * Also you are able to specify what {@link OPTION_MODE}
     * this sticker should use in the ui.
     *
     * @param identifier  identifier of the stickerAsset
     * @param stickerSource An ImageSource for this sticker
     * @param optionMode The mode how this image will be present in the ui
     */
    public ImageStickerAsset(String identifier, ImageSource stickerSource, OPTION_MODE optionMode) {
        super(identifier);
        this.stickerSource = stickerSource;
        this.optionMode = optionMode;
    }

    /**
     * Creates an StickerAsset with the given identifier,
     * that uses the given raw or id drawable resources.
     * Also you are able to specify what {@link OPTION_MODE}
     * this sticker should use in the ui.
     *
     * @param identifier  identifier of the stickerAsset
     * @param stickerRes a resource id (raw or drawable)
     * @param optionMode The mode this stickerAsset will use to display the options where the context of an image
     */
    public ImageStickerAsset(
            String identifier,
            @DrawableRes @RawRes int stickerRes,
            OPTION_MODE optionMode) {
        super(identifier);
        this.stickerSource = ImageSource.create(stickerRes);
        this.optionMode = optionMode;
    }

    /**
     * Creates an StickerAsset with the given identifier,
     * that uses the given {@link ImageSource }.
     * <p>
     * The {@link OPTION_MODE} is by default {@link OPTION_MODE#NO_OPTIONS}.
     *
     * @param identifier  identifier of the stickerAsset
     * @param stickerSource An ImageSource for this sticker
     */
    public ImageStickerAsset(String identifier, ImageSource stickerSource) {
        // This uses NO_OPTIONS directly, so changes to DEFAULT_OPTION_MODE do not affect it. Only
        // the temporary factories read DEFAULT_OPTION_MODE.
        this(identifier, stickerSource, OPTION_MODE.NO_OPTIONS);
    }

    /**
     * Creates an StickerAsset with the given identifier,
     * that uses the given raw or id drawable resources.
     * <p>
     * The {@link OPTION_MODE} is by default {@link OPTION_MODE#NO_OPTIONS}.
     *
     * @param identifier  identifier of the stickerAsset
     * @param stickerRes a resource id (raw or drawable)
     */
    public ImageStickerAsset(
            String identifier,
            @DrawableRes @RawRes int stickerRes) {
        this(identifier, stickerRes, OPTION_MODE.NO_OPTIONS);
    }

    /**
     * This method is final, so any subclass still reports ImageStickerAsset as its config type.
     */
    public final Class<? extends AbstractAsset> getConfigType() {
        return ImageStickerAsset.class;
    }

    /**
     * The ImageSource used by this ImageStickerAsset
     * @return ImageSource
     */
    public ImageSource getStickerSource() {
        return stickerSource;
    }

    /**
     * The OPTION_MODE for this sticker.
     * @return OPTION_MODE
     */
    public OPTION_MODE getOptionMode() {
        return optionMode;
    }

    /**
     * Equality and hashCode look only at the sticker source and option mode, not the identifier.
     * Two assets with different identifiers compare equal when those two fields match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImageStickerAsset that = (ImageStickerAsset) o;

        return (stickerSource != null ?
                stickerSource.equals(that.stickerSource) :
                that.stickerSource == null) && optionMode == that.optionMode;

    }

    @Override
    public int hashCode() {
        int result = stickerSource != null ? stickerSource.hashCode() : 0;
        // A null option mode contributes 0 to the hash, matching the null handling in equals.
        result = 31 * result + (optionMode != null ? optionMode.hashCode() : 0);
        return result;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshaled
     * by this Parcelable object instance.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link Parcelable#PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.stickerSource, flags);
        // The option mode is written as its ordinal, with -1 standing for null. This makes the
        // order of the OPTION_MODE constants part of the parcel format: reordering or inserting
        // constants changes which mode a stored ordinal maps back to.
        dest.writeInt(this.optionMode == null ? -1 : this.optionMode.ordinal());
    }

    protected ImageStickerAsset(Parcel in) {
        // Reads must happen in the same order as writeToParcel writes: superclass fields, then the
        // sticker source, then the option mode ordinal. Any change on one side must be mirrored on
        // the other.
        super(in);
        // The class loader that loaded ImageSource is passed so the parcel can resolve the
        // ImageSource class when reading it back.
        this.stickerSource = in.readParcelable(ImageSource.class.getClassLoader());
        int tmpOptionMode = in.readInt();
        // A value of -1 restores a null mode. Any other value outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        this.optionMode = tmpOptionMode == -1 ? null :
                OPTION_MODE.values()[tmpOptionMode];
    }

    /**
     * Android's Parcelable mechanism looks this field up by the exact name CREATOR.
     */
    public static final Parcelable.Creator<ImageStickerAsset> CREATOR =
            new Parcelable.Creator<ImageStickerAsset>() {
                @Override
                public ImageStickerAsset createFromParcel(Parcel source) {
                    return new ImageStickerAsset(source);
                }

                @Override
                public ImageStickerAsset[] newArray(int size) {
                    return new ImageStickerAsset[size];
                }
            };
}

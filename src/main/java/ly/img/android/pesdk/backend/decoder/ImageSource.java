/*
 * Holds one way to locate an image, set through static factories: a resource id, a Uri, or raw
 * bytes decoded from a base64 string. Each factory leaves the other slots at 0 or null. Equality
 * and hash code look at all three slots, and byte arrays are compared by content, so two sources
 * decoded from the same string are equal. Writing to a Parcel and the Parcel constructor must keep
 * the same field order: int, then Uri, then byte array.
 */
package ly.img.android.pesdk.backend.decoder;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;
import android.support.annotation.RawRes;
import android.util.Base64;

import java.util.Arrays;

/**
 * An ImageSource points to an image: a drawable or raw resource, a Uri, or decoded image data.
 */

public class ImageSource implements Parcelable {

    /**
     * Both the Uri factory and the base64 factory set this to 0.
     */
    private final int resourceId;
    private final Uri uri;
    private final byte[] imageData;

    private ImageSource(int resourceId, Uri uri, byte[] imageData) {
        this.resourceId = resourceId;
        this.uri = uri;
        this.imageData = imageData;
    }

    /**
     * Creates an ImageSource of a drawable or raw resource.
     *
     * @param resourceId a resource id (raw or drawable)
     * @return ImageSource
     */
    public static ImageSource create(@DrawableRes @RawRes int resourceId) {
        return new ImageSource(resourceId, null, null);
    }

    /**
     * Creates an ImageSource of an image's Uri.
     *
     * @param uri Uri to an image resource.
     * @return ImageSource
     */
    public static ImageSource create(Uri uri) {
        return new ImageSource(0, uri, null);
    }

    /**
     * Creates an ImageSource of a base64 encoded image.
     *
     * @param base64Image a base encoded image
     * @return ImageSource holding the decoded image
     * @throws IllegalArgumentException if the string is not base64
     */
    public static ImageSource createFromBase64String(String base64Image) {
        // Decodes with Base64.DEFAULT flags; input that is not valid base64 makes decode throw
        // IllegalArgumentException.
        return new ImageSource(0, null, Base64.decode(base64Image, Base64.DEFAULT));
    }

    /**
     * Two sources are equal when they point to the same resource, Uri or image data.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImageSource that = (ImageSource) o;

        // Arrays.equals counts two null arrays as equal, so resource and Uri sources are decided
        // by the other two fields; the uri check is written to be null-safe.
        return resourceId == that.resourceId
                && (uri != null ? uri.equals(that.uri) : that.uri == null)
                && Arrays.equals(imageData, that.imageData);
    }

    @Override
    public int hashCode() {
        int result = resourceId;
        // Uses the usual 31-multiplier combination; a null uri adds 0 and Arrays.hashCode(null) is
        // 0, so the hash agrees with equals.
        result = 31 * result + (uri != null ? uri.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(imageData);
        return result;
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.resourceId);
        // A null Uri or a null byte array is written as a null marker, and the matching read calls
        // return null again.
        dest.writeParcelable(this.uri, flags);
        dest.writeByteArray(this.imageData);
    }

    protected ImageSource(Parcel in) {
        this.resourceId = in.readInt();
        // Passes Uri's class loader so readParcelable can find the concrete Uri class when it
        // reads the value back.
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.imageData = in.createByteArray();
    }

    /**
     * Android needs this static CREATOR field to rebuild ImageSource objects from a Parcel; it
     * calls the protected Parcel constructor.
     */
    public static final Parcelable.Creator<ImageSource> CREATOR =
            new Parcelable.Creator<ImageSource>() {
                @Override
                public ImageSource createFromParcel(Parcel source) {
                    return new ImageSource(source);
                }

                @Override
                public ImageSource[] newArray(int size) {
                    return new ImageSource[size];
                }
            };
}

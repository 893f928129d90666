/*
 * Base asset type holding a string identifier and a temporary flag, which starts false and can
 * only be switched on. Subclasses take part in parceling by calling writeToParcel and the Parcel
 * constructor. These write and then read the identifier first and the flag second, as a single
 * byte.
 */
package ly.img.android.pesdk.backend.model.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The base of every asset: it holds the asset's identifier and whether it is temporary.
 */

public abstract class AbstractAsset implements Parcelable {

    private final String identifier;
    /**
     * No method shown clears this flag, so once an asset is flagged it stays temporary.
     */
    private boolean isTemporary = false;

    /**
     * Creates an asset with the given identifier.
     *
     * @param identifier identifier of the asset
     */
    public AbstractAsset(String identifier) {
        this.identifier = identifier;
    }

    /**
     * Marks this asset as temporary, it should not be used as an Asset.
     */
    public void flagAsTemporary() {
        this.isTemporary = true;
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
        dest.writeString(this.identifier);
        // Stored as 1 or 0; when it is read back, any nonzero byte counts as true.
        dest.writeByte(this.isTemporary ? (byte) 1 : (byte) 0);
    }

    protected AbstractAsset(Parcel in) {
        // Reads in the same order as writeToParcel writes: the identifier, then the temporary flag.
        this.identifier = in.readString();
        this.isTemporary = in.readByte() != 0;
    }
}

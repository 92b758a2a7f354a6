/*
 * One file or folder entry, filled by Gson from the listing JSON and made Parcelable so it can be
 * handed to FragInnerDocuments.
 */
package org.zalratra.adappmobile.ui.documents.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DirectoryList(
    @SerializedName("path")
    var path: String? = null,

    @SerializedName("filename")
    var filename: String? = null,

    @SerializedName("user_type")
    var userType: Int = 0,

    @SerializedName("modified")
    var modified: String? = null,

    @SerializedName("size")
    var fileSize: String? = null,

    @SerializedName("dir_user_id")
    var dirUserId: String? = null,

    ) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them: path, filename, userType,
     * modified, fileSize, dirUserId. Adding or reordering a field means changing both places.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeString(filename)
        parcel.writeInt(userType)
        parcel.writeString(modified)
        parcel.writeString(fileSize)
        parcel.writeString(dirUserId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR because Android looks up a Parcelable's creator by that field
     * name.
     */
    companion object CREATOR : Parcelable.Creator<DirectoryList> {
        override fun createFromParcel(parcel: Parcel): DirectoryList {
            return DirectoryList(parcel)
        }

        override fun newArray(size: Int): Array<DirectoryList?> {
            return arrayOfNulls(size)
        }
    }
}

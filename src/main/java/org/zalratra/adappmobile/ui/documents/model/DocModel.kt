/*
 * The results part of a documents response, holding the status, message, rules text and optional
 * file manager contents, made Parcelable field by field.
 */
package org.zalratra.adappmobile.ui.documents.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DocModel(
    @SerializedName("status")
    var status: Int? = null,

    @SerializedName("message")
    var message: String? = null,

    @SerializedName("rules")
    var rules: List<String> = ArrayList(),

    @SerializedName("file_manager")
    var fileManager: FileManager? = FileManager()
) : Parcelable {
    // Nullable values are preceded by a presence flag (0 = null, 1 = present)
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.createStringArrayList() ?: ArrayList(),
        if (parcel.readInt() != 0) FileManager.CREATOR.createFromParcel(parcel) else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The property is copied to a local so the null check smart-casts and the same value is
        // written.
        val status = status
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(status)
        }
        parcel.writeString(message)
        // Pairs with createStringArrayList on read; if that returns null, the reading constructor
        // substitutes an empty list.
        parcel.writeStringList(rules)
        val fileManager = fileManager
        if (fileManager == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            fileManager.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR because Android finds a Parcelable's creator under that name.
     */
    companion object CREATOR : Parcelable.Creator<DocModel> {
        override fun createFromParcel(parcel: Parcel): DocModel {
            return DocModel(parcel)
        }

        override fun newArray(size: Int): Array<DocModel?> {
            return arrayOfNulls(size)
        }
    }
}

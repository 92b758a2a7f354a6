/*
 * Holds a directory listing as two lists of DirectoryList, filled by Gson from the JSON keys
 * "directory" and "files", and carries it between Android components as a Parcelable.
 * writeToParcel and createFromParcel must agree on order: directories come first, then files, and
 * each item must be read back by the same DirectoryList format it was written with.
 */
package org.zalratra.adappmobile.ui.documents.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FileManager(
    @SerializedName("directory")
    var directoryList: List<DirectoryList> = emptyList(),
    @SerializedName("files")
    var fileList: List<DirectoryList> = emptyList()
) : Parcelable {

    // each list is written as its size followed by the items, without null markers
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(directoryList.size)
        for (directory in directoryList) {
            directory.writeToParcel(parcel, flags)
        }
        parcel.writeInt(fileList.size)
        for (file in fileList) {
            file.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FileManager> {
        override fun createFromParcel(parcel: Parcel): FileManager {
            // The count is read first, then List(n) calls createFromParcel n times in turn, so
            // items come off the parcel in write order; a count of 0 gives an empty list.
            val directoryList = List(parcel.readInt()) { DirectoryList.CREATOR.createFromParcel(parcel) }
            val fileList = List(parcel.readInt()) { DirectoryList.CREATOR.createFromParcel(parcel) }
            return FileManager(directoryList, fileList)
        }

        override fun newArray(size: Int): Array<FileManager?> {
            return arrayOfNulls(size)
        }
    }
}

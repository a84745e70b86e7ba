/*
 * Wraps one string so it can travel in an Intent or Bundle as a Parcelable. writeToParcel and
 * CREATOR carry only that string.
 */
package eu.valrovio.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A gallery entry: the URL of one image, handed to GalleryActivity in its intent.
 */
public class Image implements Parcelable {

	private final String image;

	public Image(String image) {
		this.image = image;
	}

	public String getImage() {
		return image;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(image);
	}

	public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
		@Override
		public Image createFromParcel(Parcel source) {
			// Reads the one string at the position where writeToParcel wrote it, so any added
			// field must be written and read in the same order.
			return new Image(source.readString());
		}

		@Override
		public Image[] newArray(int size) {
			return new Image[size];
		}
	};
}

/*
 * Checks the parcel readers of CameraPosition and LatLng: a full round trip, a stream holding a
 * field the reader doesn't know, and streams whose sizes make reading throw
 * ParcelOverreadException.
 */
package app.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelCreatorsTest {
	private static Parcel parcel(int... words) {
		Parcel parcel = Parcel.obtain();
		for (int word : words) {
			parcel.writeInt(word);
		}
		return parcel;
	}

	private static <T> T read(Parcelable.Creator<T> creator, Parcel parcel) {
		// Rewinds to the start, because writing leaves the position at the end.
		parcel.setDataPosition(0);
		return creator.createFromParcel(parcel);
	}

	@Test
	public void cameraPositionRoundTripsWithItsTarget() {
		Parcel parcel = Parcel.obtain();
		new CameraPosition(1, new LatLng(2, 12.5, -3.25), 10f, 30f, 90f).writeToParcel(parcel, 0);
		int size = parcel.dataPosition();
		CameraPosition read = read(CameraPosition.CREATOR, parcel);
		// The reader must consume exactly what was written, no more and no less.
		assertEquals(size, parcel.dataPosition());
		assertEquals(1, read.versionCode);
		assertEquals(2, read.target.versionCode);
		assertEquals(12.5, read.target.latitude, 0);
		assertEquals(-3.25, read.target.longitude, 0);
		assertEquals(10f, read.zoom, 0);
		assertEquals(30f, read.tilt, 0);
		assertEquals(90f, read.bearing, 0);
	}

	@Test
	public void unknownFieldIsSkipped() {
		// The words include a field the reader doesn't know. Reading must pass over it so that the
		// float written last still comes out as zoom, and target stays null because none is
		// written.
		Parcel parcel = parcel(-45243, 28, 262145, 1, 8 << 16 | 9, 7, 7, 262147);
		parcel.writeFloat(4f);
		CameraPosition read = read(CameraPosition.CREATOR, parcel);
		assertEquals(1, read.versionCode);
		assertEquals(4f, read.zoom, 0);
		assertNull(read.target);
	}

	@Test
	public void wrongSizeOrOverreadThrows() {
		// Each stream has a size that doesn't fit its contents, and each must end in
		// ParcelOverreadException rather than in a partial LatLng.
		assertThrows(ParcelOverreadException.class, () -> read(LatLng.CREATOR, parcel(-45243, 8, 4 << 16 | 2, 0)));
		assertThrows(ParcelOverreadException.class, () -> read(LatLng.CREATOR, parcel(-45243, 4, 262145, 1)));
	}
}

package app.loader;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import aux.ParcelHelper;

public final class LatLngCreator implements Parcelable.Creator {

  public static void writeLatLng(LatLng latLng, Parcel parcel) {
    // object header followed by a length placeholder that is patched at the end
    parcel.writeInt(-45243);
    parcel.writeInt(0);
    int start = parcel.dataPosition();
    // field header: payload size in the high half, field id in the low half
    parcel.writeInt(262145);
    parcel.writeInt(latLng.versionCode);
    parcel.writeInt(524290);
    parcel.writeDouble(latLng.latitude);
    parcel.writeInt(524291);
    parcel.writeDouble(latLng.longitude);
    int end = parcel.dataPosition();
    parcel.setDataPosition(start - 4);
    parcel.writeInt(end - start);
    parcel.setDataPosition(end);
  }

  @Override
  public final Object createFromParcel(Parcel parcel) {
    double longitude = 0;
    int end = ParcelHelper.readHeader(parcel);
    int versionCode = 0;
    double latitude = 0;
    while (parcel.dataPosition() < end) {
      int header = parcel.readInt();
      // the low half of the header is the field id
      switch (65535 & header) {
          case 1:
              ParcelHelper.enforceSize(parcel, header, 4);
              versionCode = parcel.readInt();
              break;
          case 2:
              ParcelHelper.enforceSize(parcel, header, 8);
              latitude = parcel.readDouble();
              break;
          case 3:
              ParcelHelper.enforceSize(parcel, header, 8);
              longitude = parcel.readDouble();
              break;
          default:
              ParcelHelper.skipUnknown(parcel, header);
      }
    }
    if (parcel.dataPosition() != end) {
      throw new ParcelOverreadException("Overread allowed size end=" + end, parcel);
    }
    return new LatLng(versionCode, latitude, longitude);
  }

  @Override
  public final Object[] newArray(int size) {
    return new LatLng[size];
  }
}

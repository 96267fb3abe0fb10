/*
 * Writes a CameraPosition into a Parcel as a length-prefixed record of id-tagged fields, and
 * rebuilds one from such a record. The writer emits the object header and a zero placeholder, then
 * fields 1 to 5, then seeks back to overwrite the placeholder with the byte count. The reader gets
 * the record end from ParcelHelper.readHeader and consumes tagged fields until it reaches that
 * end.
 */
package app.loader;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import aux.ParcelHelper;

public final class CameraPositionCreator implements Parcelable.Creator {

  public static void writeCameraPosition(CameraPosition position, Parcel parcel, int flags) {
    // object header followed by a length placeholder that is patched at the end
    parcel.writeInt(-45243);
    parcel.writeInt(0);
    int start = parcel.dataPosition();
    // field header: payload size in the high half, field id in the low half
    parcel.writeInt(262145);
    parcel.writeInt(position.versionCode);
    ParcelHelper.writeParcelable(parcel, 2, position.target, flags);
    // Zoom's header is 262147: size 4 shifted into the high half gives 262144, plus field id 3.
    parcel.writeInt(262147);
    parcel.writeFloat(position.zoom);
    parcel.writeInt(262148);
    parcel.writeFloat(position.tilt);
    parcel.writeInt(262149);
    parcel.writeFloat(position.bearing);
    int end = parcel.dataPosition();
    // The placeholder int sits in the four bytes just before start, so it is rewritten with the
    // payload length and the position is restored to end.
    parcel.setDataPosition(start - 4);
    parcel.writeInt(end - start);
    parcel.setDataPosition(end);
  }

  @Override
  public final Object createFromParcel(Parcel parcel) {
    LatLng target = null;
    int end = ParcelHelper.readHeader(parcel);
    int versionCode = 0;
    float bearing = 0;
    float zoom = 0;
    float tilt = 0;
    // Fields are dispatched by id rather than by position, so they may come in any order. A field
    // that never appears keeps its zero or null default.
    while (parcel.dataPosition() < end) {
      int header = parcel.readInt();
      // the low half of the header is the field id
      switch (65535 & header) {
          case 1:
              ParcelHelper.enforceSize(parcel, header, 4);
              versionCode = parcel.readInt();
              break;
          case 2:
              target = ParcelHelper.readParcelable(parcel, header, LatLng.CREATOR);
              break;
          case 3:
              ParcelHelper.enforceSize(parcel, header, 4);
              zoom = parcel.readFloat();
              break;
          case 4:
              ParcelHelper.enforceSize(parcel, header, 4);
              tilt = parcel.readFloat();
              break;
          case 5:
              ParcelHelper.enforceSize(parcel, header, 4);
              bearing = parcel.readFloat();
              break;
          default:
              // Ids with no case here are skipped by their encoded size, so extra fields do not
              // stop the read.
              ParcelHelper.skipUnknown(parcel, header);
      }
    }
    // The loop exits once the position reaches or passes end, so a mismatch means a field's
    // payload ran past the record.
    if (parcel.dataPosition() != end) {
      throw new ParcelOverreadException("Overread allowed size end=" + end, parcel);
    }
    return new CameraPosition(versionCode, target, zoom, tilt, bearing);
  }

  @Override
  public final Object[] newArray(int size) {
    return new CameraPosition[size];
  }
}

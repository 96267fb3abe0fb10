// Stand-in for the ad SDK's ad request and its builder.
package loader;

import android.location.Location;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class RequestParams {
    public final Bundle requestData = new Bundle();

    public RequestParams(Builder builder, Location location) {
        if (builder.birthday != null) {
            this.requestData.putLong("birthday", builder.birthday.getTime());
        }
        this.requestData.putInt("gender", builder.gender);
        this.requestData.putStringArrayList("keywords", new ArrayList<>(builder.keywords));
        this.requestData.putStringArrayList("testDevices", new ArrayList<>(builder.testDevices));
        this.requestData.putInt("childDirectedTag", builder.childDirectedTag);
        for (Map.Entry<Class<?>, ExtrasBundle> entry : builder.networkExtras.entrySet()) {
            this.requestData.putBundle(entry.getKey().getName(), entry.getValue().bundle);
        }
        if (location != null) {
            this.requestData.putParcelable("location", location);
        }
    }

    public static final class Builder {
        public Date birthday;
        public int gender = -1;
        public final Set<String> keywords = new LinkedHashSet<>();
        public final Set<String> testDevices = new LinkedHashSet<>();
        public int childDirectedTag = -1;
        public final Map<Class<?>, ExtrasBundle> networkExtras = new HashMap<>();
    }
}

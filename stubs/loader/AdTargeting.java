// Stand-in for the ad SDK's mediation targeting of a request.
package loader;

import com.google.ads.AdRequest;

import java.util.Date;
import java.util.Set;

public final class AdTargeting {
    public Date birthday;
    public AdRequest.Gender gender;
    public Set<String> keywords;
    public boolean isTesting;
}

// Stand-in for the ad SDK's ad listener: loaded, failed, opened, closed, left application.
package loader;

public abstract class AdEventListener {
    public void ˊ() {
    }

    public void ˊ(int errorCode) {
    }

    public void ˋ() {
    }

    public void ˎ() {
    }

    public void ˏ() {
    }
}

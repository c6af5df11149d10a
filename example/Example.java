import com.jetbrains.python.psi.BitHashNode;
import com.jetbrains.python.psi.Fingerprint;

public class Example {

  public static void main(String[] args) {
    hiddenConstants();
    // label placement
    // layer compaction
    // channel edge router
    // graph view
    // editing helpers
    // edge styles and realizer configurations
  }

  // The hidden-constant helper: the value is not printed, it stays hidden.
  static void hiddenConstants() {
    Fingerprint fp = BitHashNode.create(12345L, 678L, null);
    fp.hashWith(42L);
    System.out.println("hidden-constant helper: create/hashWith ran");
  }
}

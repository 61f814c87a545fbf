package smoke;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import static org.junit.Assert.*;
@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test public void runs() {
    android.app.Activity a = Robolectric.buildActivity(android.app.Activity.class).setup().get();
    assertNotNull(a);
    assertEquals("商城", a.getString(a.getResources().getIdentifier("app_name","string","bc.juhao2020.com")));
  }
}

package shopserver;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sh.shoe.R;
import com.sh.shoe.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: the host's part only. Android's host here is Robolectric, so this runs as a JUnit
 * class (see the README): it starts the stand-in shop server, points the JVM's proxy setting at
 * it, starts MainActivity, lets the Home data arrive, prints the texts on screen and writes the
 * window to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1500dp")
public class AppStart {

	@Test
	public void start() throws Exception {
		ShopServer server = ShopServer.startAsProxy();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		AdapterView<?> hot = (AdapterView<?>) activity.findViewById(R.id.gv_hot);
		AdapterView<?> brands = (AdapterView<?>) activity.findViewById(R.id.lv_home);
		long end = System.currentTimeMillis() + 15000;
		while ((hot.getChildCount() == 0 || brands.getChildCount() == 0) && System.currentTimeMillis() < end) {
			idle(100);
		}
		idle(1000); // images
		View window = activity.getWindow().getDecorView();
		print(window);
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Window written to target/screen.png");
		server.stop();
	}

	private static void idle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}

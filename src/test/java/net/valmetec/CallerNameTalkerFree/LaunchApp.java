/*
 * A manual run rather than a check: it launches the main screen through the launcher intent and
 * lays it out at 480 by 800 pixels. It then prints every TextView's text depth first and writes
 * the screen to a PNG.
 */
package net.valmetec.CallerNameTalkerFree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app in Robolectric as the launcher would, prints the main screen's texts and saves a picture of it. */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	/**
	 * Native graphics mode makes draw put real pixels into the bitmap.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void start() throws Exception {
		AppState.reset();
		View screen = MainFeatureActivityTest.launch().getWindow().getDecorView();
		// Exact specs force the fixed size, and measure and layout must come before draw or the
		// views have no size.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		print(screen);
		Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative to the working directory, and the target folder must already exist.
		try (FileOutputStream png = new FileOutputStream("target/main-screen.png")) {
			// PNG is lossless, so the quality value of 100 has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		System.out.println("Saved target/main-screen.png");
	}

	private static void print(View view) {
		if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

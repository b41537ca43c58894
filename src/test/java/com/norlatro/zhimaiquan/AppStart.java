/*
 * Not a check: the test asserts nothing and passes unless set-up or file writing throws. What it
 * leaves for inspection is the printed request list, the screen texts and the PNG.
 */
package com.norlatro.zhimaiquan;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlatro.zhimaiquan.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import backend.Backend;

/**
 * The app's start, as the host starts it: ZMQApplication from the manifest, then the launcher
 * activity, against the backend stand-in serving stubs/backend/data. Prints the texts the first
 * screen shows and writes target/app-start.png. Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The path is relative to the working directory, so the test must run from the project
		// root.
		Backend.get().serve(new File("stubs/backend/data"));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Gives background work about 3 s of real time while the main looper advances in 100 ms
		// steps, so replies posted to it are handled before the screen is read.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("Requests: " + Backend.get().received());
		System.out.println("Screen texts:");
		print(root);
		// Measured and laid out with exact specs of the bitmap's size, so the drawing fills
		// 480x800 however the window was sized.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// FileOutputStream throws if target/ is missing. The try-with-resources closes the stream
		// even when compress fails.
		try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote target/app-start.png");
	}

	/**
	 * Walks the view tree depth first and prints each non-empty TextView text, indented two
	 * spaces; buttons count as TextViews too. A view that is not VISIBLE is skipped along with all
	 * its children.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}

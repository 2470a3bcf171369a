package com.android.renfu.app.approval;

import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import com.android.renfu.app.AppTest;
import com.android.renfu.app.activity.*;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApprProbeTest extends AppTest {
	void shot(Class<? extends Activity> c, Intent i, String name) throws Exception {
		Activity a = Robolectric.buildActivity(c, i).setup().get();
		for (int k = 0; k < 30; k++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(30); }
		View v = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream("/tmp/appr/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
	}
	@Test
	public void probe() throws Exception {
		signIn("chenjun");
		shot(JobsSaleCostVerifivationActivity.class, new Intent().putExtra("server_id", "9001").putExtra("server_mode", "XSLFY-HXGL"), "sale");
		shot(JobsChaoVerifivationActivity.class, new Intent().putExtra("server_id", "2101").putExtra("server_mode", "HPK-QKCZXFH"), "chao");
		shot(JobsJieZhiDetailVerifivationActivity.class, new Intent().putExtra("server_id", "1201").putExtra("server_mode", "JZGL-FYJZHXGL"), "jzhx");
		shot(AgreementForApprovalActivity.class, new Intent().putExtra("moduleKeyId", "3001").putExtra("workItemid", "WA13").putExtra("server_mode", "SCGL-DLXYGL"), "xy");
	}
}

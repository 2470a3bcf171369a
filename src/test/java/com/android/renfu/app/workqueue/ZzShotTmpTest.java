package com.android.renfu.app.workqueue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RadioButton;
import com.android.renfu.app.R;
import com.android.renfu.app.activity.*;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZzShotTmpTest extends WorkQueueTest {
	static void shot(Activity a, String name) throws Exception {
		WorkQueueTest.await(() -> true);
		View root = a.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(new File("/tmp/wq/shots/" + name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
	Activity o(Class<? extends Activity> c, String id, String mode) throws Exception {
		Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), c).putExtra("server_id", id).putExtra("server_mode", mode);
		Activity a = Robolectric.buildActivity(c, i).setup().get();
		for (int k = 0; k < 20; k++) WorkQueueTest.await(() -> true);
		return a;
	}
	@Test
	public void shots() throws Exception {
		ProcessingWorkActivity pw = queue("zhangsan", R.id.rd_apply);
		shot(pw, "queue");
		pw.findViewById(R.id.bt_tittle_right).performClick();
		Intent i = org.robolectric.Shadows.shadowOf(pw).getNextStartedActivity();
		shot(Robolectric.buildActivity(DialogFilterCostVerifActivity.class, i).setup().get(), "filter");
		shot(o(JobsTerminalDetailActivity.class, "601", "SCFY_ZDKF"), "t_apply");
		shot(o(JobsTerminalDetailVerifivationActivity.class, "401", "SCHX_ZDKF"), "t_verif");
		shot(o(JobsMarketActivelDetailActivity.class, "501", "SCFY_SCHD"), "m_apply");
		shot(o(JobsMarketActiveVerifivationActivity.class, "701", "SCHX_SCHD"), "m_verif");
		shot(o(JobsOtherTempVerifivationActivity.class, "801", "SCHX_QTLS"), "o_verif");
		shot(o(KeqingVerificationActivity.class, "301", "SCHX_KQZD"), "k_verif");
	}
}

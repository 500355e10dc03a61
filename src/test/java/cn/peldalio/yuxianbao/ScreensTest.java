/*
 * Opens every activity the manifest declares, after logging a member in. One test takes those
 * under cn.peldalio.yuxianbao.ui. and the other takes the rest. Each screen gets the same intent
 * carrying every extra the screens read. A test passes only when its list of failures, thrown
 * exceptions or empty content views, is empty.
 */
package cn.peldalio.yuxianbao;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ViewGroup;

import cn.peldalio.yuxianbao.entity.InComeCarEntity;
import cn.peldalio.yuxianbao.entity.OrderEntity;
import cn.peldalio.yuxianbao.entity.ViolationEntity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Every screen the manifest declares opens from an intent with the extras its callers give, and shows its layout. */
public class ScreensTest extends ServerTest {

	@Test
	public void newerScreensOpen() throws Exception {
		// Comparing with [] puts the failing screens into the assertion message.
		assertEquals("[]", openAll(true).toString());
	}

	@Test
	public void olderScreensOpen() throws Exception {
		assertEquals("[]", openAll(false).toString());
	}

	private static List<String> openAll(boolean newer) throws Exception {
		login("13800000001");
		List<String> failed = new ArrayList<String>();
		ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		for (ActivityInfo info : activities) {
			// Keeps ui. screens when newer is true and every other screen when it is false.
			if (info.name.startsWith("cn.peldalio.yuxianbao.ui.") != newer) {
				continue;
			}
			// Each screen gets this same intent, filled with the union of keys that the screens
			// read.
			Intent intent = new Intent();
			intent.putExtra("webTitle", "title");
			intent.putExtra("webUrl", "http://static.app.example/html/xieyi.html");
			intent.putExtra("requestCode", 0);
			intent.putExtra("money", 10.0);
			intent.putExtra("orderid", "1");
			intent.putExtra("bizOrderNo", "B1");
			intent.putExtra(InComeCarEntity.class.getSimpleName(), new InComeCarEntity());
			intent.putExtra("MyOrderDetailActivity", new Gson().fromJson("{orderState:1,payState:0}", OrderEntity.class));
			intent.putExtra("carId", "100");
			intent.putExtra("getAddCar", "{\"carId\":100}");
			intent.putExtra("carName", "京A12345");
			intent.putExtra("violation", "{}");
			intent.putExtra("list", new ArrayList<ViolationEntity>());
			Bundle inputBundle = new Bundle();
			inputBundle.putInt("valuationInsurance", 5000);
			intent.putExtra("inputBundle", inputBundle);
			try {
				Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent)
						.setup().get();
				// An empty content frame means no layout was set.
				if (((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() == 0) {
					failed.add(info.name + ": no layout");
				}
			} catch (Throwable e) {
				e.printStackTrace();
				// Any Throwable, errors included, is recorded with the screen's name, so one
				// failing screen does not stop the others from being tried.
				failed.add(info.name + ": " + e);
			}
		}
		return failed;
	}
}

package com.elvavel.biathlete;

import android.view.LayoutInflater;
import android.content.Context;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoneyProbeTest {
	@Rule
	public ServerRule server = new ServerRule();
	@Test
	public void probe() throws Exception {
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		LayoutInflater li = (LayoutInflater) menu.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		System.out.println("PROBE inflater ctx=" + li.getContext() + " money ctx=" + menu.findViewById(R.id.money).getContext());
		android.content.Context c = menu.findViewById(R.id.money).getContext();
		System.out.println("PROBE restricted=" + c.isRestricted() + " cls=" + c.getClass() + " m=" + java.util.Arrays.toString(c.getClass().getMethods()).contains("dialogClick"));
		try { c.getClass().getMethod("dialogClick", android.view.View.class); System.out.println("PROBE found"); } catch (Exception e) { System.out.println("PROBE " + e); }
		java.lang.reflect.Method m = menu.getBaseContext().getClass().getDeclaredMethod("getOuterContext");
		m.setAccessible(true);
		System.out.println("PROBE outer=" + m.invoke(menu.getBaseContext()));
	}
}

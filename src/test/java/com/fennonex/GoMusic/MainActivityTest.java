/*
 * One startup test. It checks the two action bar tabs with their uppercased titles, that selecting
 * tab 1 moves the pager, that some preference holds 3, that a folder named after the app exists
 * under external storage, and that DownloadService was started.
 */
package com.fennonex.GoMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void startShowsTabsStoresCreditsMakesFolderAndStartsService() throws Exception {
		MainActivity main = Host.startMain().get();
		ActionBar bar = main.getSupportActionBar();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		assertEquals(2, bar.getTabCount());
		assertEquals(main.getString(R.string.fragment_one).toUpperCase(), bar.getTabAt(0).getText());
		assertEquals(main.getString(R.string.fragment_two).toUpperCase(), bar.getTabAt(1).getText());
		bar.selectTab(bar.getTabAt(1));
		assertEquals(1, pager.getCurrentItem());
		// Only the value is checked: any preference key holding 3 passes.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getAll().containsValue(3));
		// Files.walk searches the whole tree, so the folder may sit at any depth.
		// try-with-resources closes the stream.
		try (Stream<Path> tree = Files.walk(Environment.getExternalStorageDirectory().toPath())) {
			assertTrue(tree.anyMatch(p -> Files.isDirectory(p)
					&& p.getFileName().toString().equals(main.getString(R.string.app_name))));
		}
		// Host.startMain creates the service directly without queuing a start intent, so this
		// intent comes from the activity's own start request.
		assertEquals(DownloadService.class.getName(),
				shadowOf(main).getNextStartedService().getComponent().getClassName());
	}
}

/*
 * Exercises the frame library from inside the app: FragmentStackHelper switching, ImageUtils
 * scaling, URL loading and cache clearing, LoadSitHelper status pages, ParamHelper defaults and
 * ListItemDialog click positions. Native graphics mode gives bitmaps real pixels, so the PNG sizes
 * measured by pngKb are meaningful.
 */
package com.bradano.easyphotobusiness;

import static com.bradano.easyphotobusiness.OrderJobTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.bradano.easyphotobusiness.ui.activities.LoginActivity;
import com.dalmebex.framelibrary.frame.adpter.ListItemDialogRVAdapter.ListItemEntity;
import com.dalmebex.framelibrary.frame.tools.*;
import com.dalmebex.framelibrary.frame.widgets.dialog.ListItemDialog;
import com.dalmebex.framelibrary.frame.widgets.views.EmptyStatusView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.*;
import java.util.concurrent.TimeUnit;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameLibraryTest extends AppTestCase {

    /**
     * JUnit builds a new test instance for each test, so every test gets three fresh, unattached
     * fragments.
     */
    private final Fragment[] fragments = {new Fragment(), new Fragment(), new Fragment()};

    /**
     * One character per fragment in add order, 'o' for shown and '-' for hidden; "-o-" means only
     * the second fragment is visible.
     */
    private String hidden() {
        StringBuilder b = new StringBuilder();
        for (Fragment f : fragments) {
            b.append(f.isHidden() ? '-' : 'o');
        }
        return b.toString();
    }

    private static int pngKb(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Integer division floors the size to whole kilobytes at PNG quality 100.
        return out.size() / 1024;
    }

    @Test
    public void fragmentStackSwitchesStepsAndBacksOutOfTheActivity() {
        LoginActivity activity = start(LoginActivity.class);
        FragmentStackHelper stack = activity.getFragmentStackHelper();
        for (Fragment f : fragments) {
            stack.addFragment(android.R.id.content, f);
        }
        // Steps here count from 1: switching to 3 shows the third fragment.
        stack.switchToFragment(2);
        stack.switchToFragment(3);
        settle();
        assertEquals("--o", hidden());
        stack.backFragment();
        settle();
        assertEquals("-o-", hidden());
        stack.switchToNextFragment();
        // Two steps forward from the second fragment stop at the third, which is the last one.
        stack.switchToNextFragment();
        settle();
        assertEquals("--o", hidden());
        stack.switchToFirstFragment();
        settle();
        assertEquals("o--", hidden());
        assertFalse(activity.isFinishing());
        stack.backFragment();
        // Backing out of the first fragment finishes the activity instead of hiding the fragment.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void imageUtilsZoomsToASizeLoadsFromAUrlAndClearsCaches() throws Exception {
        ImageUtils utils = ImageUtils.getInstance();
        // Seeded random noise barely compresses, so the source PNG is well over 100 KB.
        int[] noise = new Random(1).ints(256 * 256).toArray();
        Bitmap big = Bitmap.createBitmap(noise, 256, 256, Bitmap.Config.ARGB_8888);
        Bitmap zoomed = utils.getZoomImage(big, 40);
        assertTrue(pngKb(big) > 100 && pngKb(zoomed) <= 40 && zoomed.getWidth() < 256);
        assertFalse(big.isRecycled());
        assertNull(utils.getZoomImage(null, 40));
        big.recycle();
        // Null and recycled inputs both return null rather than throwing.
        assertNull(utils.getZoomImage(big, 40));

        // Slot 1 starts non-null, so finding null there proves the callback ran with null for the
        // missing image.
        Bitmap[] loaded = {null, big};
        for (int i : new int[]{0, 1}) {
            ImageUtils.GetBitMapFromUrl task = new ImageUtils.GetBitMapFromUrl();
            task.setBitmapResultCallback(bitmap -> loaded[i] = bitmap);
            // get waits for the background load, and the following idle delivers the result
            // callback on the main looper.
            task.execute("https://photo-shop.example/uploads/" + (i == 0 ? "goods/id1.png" : "none.png")).get(5, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(16, loaded[0].getWidth());
        assertNull(loaded[1]);

        ImageLoader loader = ImageLoader.getInstance();
        loader.getMemoryCache().put("k", zoomed);
        utils.clearImageLoaderCache();
        // Clearing the caches removes even an entry that was put in by hand.
        assertNull(loader.getMemoryCache().get("k"));
    }

    @Test
    public void loadSitHelperAndParamHelperRules() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View content = new View(parent.getContext());
        parent.addView(content);
        int[] reloads = {0};
        LoadSitHelper.showStatus(content, EmptyStatusView.class, v -> reloads[0]++);
        // The status page ends up under the same parent as content and is found through its
        // tv_empty child.
        View page = (View) parent.findViewById(R.id.tv_empty).getParent();
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, page.getVisibility());
        page.performClick();
        // Tapping the status page calls the reload listener once.
        assertEquals(1, reloads[0]);
        LoadSitHelper.showSuccess(content);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, page.getVisibility());

        assertEquals("", ParamHelper.getString("tc.none"));
        ParamHelper.putString("tc.empty", "");
        // When no usable value is stored, the getters fall back to the given default, or to false
        // for booleans when no default is given.
        assertEquals("d", ParamHelper.getString("tc.empty", "d"));
        assertFalse(ParamHelper.getBoolean("tc.none"));
        assertTrue(ParamHelper.getBoolean("tc.none", true));
    }

    @Test
    public void listItemDialogRowsShowContentAndReportTheirPositionAtClickTime() {
        List<Integer> clicks = new ArrayList<>();
        ListItemDialog dialog = new ListItemDialog(start(LoginActivity.class), new ArrayList<>(Arrays.asList(
                new ListItemEntity("1", "工行"), new ListItemEntity("2", "农行"))), clicks::add);
        dialog.show();
        RecyclerView rv = dialog.findViewById(R.id.rv);
        View second = rows(rv).get(1);
        // Clicked before the insert, the second row reports 1.
        second.performClick();
        dialog.getAdapter().getEntityList().add(0, new ListItemEntity("3", "中行"));
        dialog.getAdapter().notifyItemInserted(0);
        assertEquals("中行 工行 农行", col(rows(rv), R.id.btn));
        second.performClick();
        // The same row view, clicked after an insert at the top, reports 2, so positions are read
        // at click time and not at bind time.
        assertEquals(Arrays.asList(1, 2), clicks);
    }
}

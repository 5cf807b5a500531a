/*
 * Shows a grid of album images passed in through the intent, lets the user pick some, and hands
 * the picks back when the done button is pressed. onCreate reads the list and builds an
 * ImageGridAdapter with mHandler, which turns messages 0 and 1 into limit toasts, and with a
 * callback that writes the pick count onto the button. DoneClickListener reads the adapter's map
 * of picks. It either returns the first path as an activity result, when the static
 * GvPhotos.isExchange flag is set, or appends paths to the shared static GvPhotos.drr list and
 * closes this screen and PhotoAlbumActivity. Each click and menu handler reports its call to an
 * analytics aspect from a finally block.
 */
package com.fenvaza.mill.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.fenvaza.R;
import com.fenvaza.mill.http.response.model.ImageItem;
import com.fenvaza.mill.ui.adapters.ImageGridAdapter;
import com.fenvaza.mill.utils.AlbumHelper;
import com.fenvaza.mill.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.aop.AdapterViewOnItemClickListenerAspectj;
import com.sensorsdata.analytics.android.sdk.aop.MenuItemSelectedAspectj;
import com.sensorsdata.analytics.android.sdk.aop.ViewOnClickListenerAspectj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class ImageGridActivity extends Activity {
    /**
     * Static join-point description of onOptionsItemSelected, built once by ajc$preClinit when the
     * class loads, so each call only wraps it with makeJP.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    public static final String EXTRA_IMAGE_LIST = "imagelist";
    /**
     * Result code passed to setResult in exchange mode; the calling screen must compare the result
     * code against this value to recognise the picked path.
     */
    public static int responseCodeForCallBack = 19;
    Button bt;

    class DoneClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart ajc$tjp_0 = null;

        static {
            ajc$preClinit();
        }

        DoneClickListener() {
        }

        private static void ajc$preClinit() {
            Factory factory = new Factory("ImageGridActivity.java", DoneClickListener.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenvaza.mill.ui.ImageGridActivity$2", "android.view.View", "v", "", "void"), 79);
        }

        public void onClick(View v) {
            try {
                JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, v);
                try {
                    // Copies the picked values into a list so they can be counted and indexed; the
                    // adapter's map itself is left untouched.
                    ArrayList<String> list = new ArrayList();
                    Iterator<String> it = ImageGridActivity.this.adapter.map.values().iterator();
                    while (it.hasNext()) {
                        list.add(it.next());
                    }
                    // With nothing picked, the screen stays open and only shows a toast asking the
                    // user to choose an image first.
                    if (list.size() == 0) {
                        ToastUtils.showToast(ImageGridActivity.this, "请先选择图片", false, 0);
                    } else if (GvPhotos.isExchange) {
                        Intent resultIntent = new Intent("android.intent.action.ANSWER");
                        resultIntent.putExtra("picPath", (String) list.get(0));
                        ImageGridActivity.this.setResult(ImageGridActivity.responseCodeForCallBack, resultIntent);
                        GvPhotos.isExchange = false;
                        ImageGridActivity.this.finish();
                    } else {
                        // Paths are added only while the shared list holds fewer than 9. For
                        // example, with 7 already there and 4 picked, the first 2 are added and
                        // the other 2 are dropped without notice.
                        for (int i = 0; i < list.size(); i++) {
                            if (GvPhotos.drr.size() < 9) {
                                GvPhotos.drr.add(list.get(i));
                            }
                        }
                        // Also closes the album list screen so the user lands back past both
                        // screens; clearing the static stops it from holding a finished activity.
                        if (PhotoAlbumActivity.instance != null) {
                            PhotoAlbumActivity.instance.finish();
                            PhotoAlbumActivity.instance = null;
                        }
                        ImageGridActivity.this.finish();
                    }
                } finally {
                    // Runs after the handler body even when that body throws, so the analytics
                    // aspect sees every click.
                    ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(makeJP);
                }
            } catch (Throwable throwable) {
                // Passes the caught throwable on unchanged, without wrapping it in a new
                // exception.
                throw rethrow(throwable);
            }
        }
    }

    class GridItemClickListener implements AdapterView.OnItemClickListener {
        private static JoinPoint.StaticPart ajc$tjp_0 = null;

        static {
            ajc$preClinit();
        }

        GridItemClickListener() {
        }

        private static void ajc$preClinit() {
            Factory factory = new Factory("ImageGridActivity.java", GridItemClickListener.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.fenvaza.mill.ui.ImageGridActivity$4", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 157);
        }

        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            try {
                JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{adapterView, view, Conversions.intObject(position), Conversions.longObject(id)});
                try {
                    // An item click does nothing here except make the adapter rebind the visible
                    // cells.
                    ImageGridActivity.this.adapter.notifyDataSetChanged();
                } finally {
                    AdapterViewOnItemClickListenerAspectj.aspectOf().onItemClickAOP(makeJP);
                }
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }
    }

    GridView gridView;
    ImageGridAdapter adapter;
    AlbumHelper helper;
    List<ImageItem> dataList;
    Handler mHandler;

    public ImageGridActivity() {
        // Created in the constructor so the handler already exists when initView passes it to the
        // adapter. Any other message code is ignored.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        Toast.makeText(ImageGridActivity.this, "最多选择9张图片", 400).show();
                        break;
                    case 1:
                        Toast.makeText(ImageGridActivity.this, "最多选择1张图片", 400).show();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ImageGridActivity.java", ImageGridActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onOptionsItemSelected", "com.fenvaza.mill.ui.ImageGridActivity", "android.view.MenuItem", "item", "", "boolean"), 131);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("相册");
        this.helper = AlbumHelper.getHelper();
        this.helper.init(getApplicationContext());
        // Unchecked cast of the serialized extra; if the extra is absent, dataList is null and
        // that null goes to the adapter.
        this.dataList = (List) getIntent().getSerializableExtra(EXTRA_IMAGE_LIST);
        initView();
        this.bt = (Button) findViewById(R.id.bt);
        this.bt.setOnClickListener(new DoneClickListener());
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with no items inflated keeps an empty options menu; the up button is
        // handled in onOptionsItemSelected.
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, item);
            try {
                switch (item.getItemId()) {
                    // Home finishes the activity and then falls through, so the super result is
                    // still returned.
                    case android.R.id.home:
                        finish();
                    default:
                        break;
                }
                boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
                return onOptionsItemSelected;
            } finally {
                MenuItemSelectedAspectj.aspectOf().onOptionsItemSelectedAOP(makeJP);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private void initView() {
        this.gridView = (GridView) findViewById(R.id.gridview);
        // A fully transparent selector hides the grid's default press highlight.
        this.gridView.setSelector(new ColorDrawable(0));
        this.adapter = new ImageGridAdapter(this, this.dataList, this.mHandler);
        this.gridView.setAdapter(this.adapter);
        this.adapter.setTextCallback(new ImageGridAdapter.TextCallback() {
            public void onListen(int count) {
                // The label shows the count the adapter reports, for example 3 gives "完成(3)".
                ImageGridActivity.this.bt.setText("完成(" + count + ")");
            }
        });
        this.gridView.setOnItemClickListener(new GridItemClickListener());
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

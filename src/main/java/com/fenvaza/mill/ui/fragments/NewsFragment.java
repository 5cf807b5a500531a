/*
 * Shows a paged list of news items for the title passed in the fragment arguments and loads
 * further pages as the user scrolls. onCreateView sets up a network helper that reports back to
 * this fragment, connects the RecyclerView to an adapter over newsList and fires the first
 * request. The scroll listener sets startRow to the current list size and requests the next page
 * near the end of the list. onDataChanged parses the reply's detail array, clears the list only
 * when startRow is 0, appends the items and refreshes the view. The isLoadMore flag keeps page
 * requests from overlapping.
 */
package com.fenvaza.mill.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.NetworkHelper;
import com.fenvaza.mill.core.ReverseRegisterNetworkHelper;
import com.fenvaza.mill.core.interfaces.UIDataListener;
import com.fenvaza.mill.http.response.model.News;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.ui.ActivityNewsDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends Fragment implements UIDataListener<ResponseBean> {
    private RecyclerView recyclerView;

    LinearLayoutManager layoutManager;

    private ApplicationController ac;

    private NetworkHelper<ResponseBean> networkHelper;

    /**
     * Offset of the first row to request: 0 for the first page, then the count of items already
     * loaded.
     */
    int startRow = 0;
    private int PAGE_SIZE = 10;
    /**
     * True while a further page is pending; it is reset only when a page brings back items, so
     * after an empty page, scrolling starts no more loads.
     */
    boolean isLoadMore = false;

    /**
     * Backing data for the adapter; getItemCount and onBindViewHolder both read it.
     */
    List<News> newsList = new ArrayList<>();

    private String title;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cast to ApplicationController because requestData calls its getActivityNews.
        ac = (ApplicationController) getActivity().getApplication();
        networkHelper = new ReverseRegisterNetworkHelper(getActivity());
        // Registers this fragment so that responses arrive in onDataChanged.
        networkHelper.setUiDataListener(this);

        // Requires arguments with a title, which is sent with every page request.
        title = getArguments().getString("title");

        View v = inflater.inflate(R.layout.activity_recyclerview, null);

        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);

        // The cast requires a LinearLayoutManager already set on the RecyclerView, since none is
        // set here; the scroll listener depends on it.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.setAdapter(new NewsAdapter());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // With 10 items loaded, index 8 or later being visible meets lastVisibleItem >= 8
                // and triggers a load.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();

                //lastVisibleItem >= totalItemCount - 2 表示剩下2个item时自动加载
                // dy > 0 表示向下滑动
                if (lastVisibleItem >= totalItemCount - 2 && dy > 0) {
                    if (isLoadMore) {
                        //正在加载中，不做操作
                    } else {
                        isLoadMore = true;

                        // After a first page of 10 items, startRow becomes 10, so the next request
                        // asks for rows 10 to 19.
                        startRow = newsList.size();

                        requestData();

                    }
                }
            }
        });

        // First page, with startRow still 0, so onDataChanged clears the list before adding.
        requestData();

        return v;
    }

    /**
     * Holds the looked-up row views so binding does not repeat findViewById.
     */
    class NewsViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        ImageView imageView;
        TextView txtTitle;
        TextView txtTime;
        TextView txtReview;

        public NewsViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.imageView = (ImageView) itemView.findViewById(R.id.image);
            this.txtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            this.txtTime = (TextView) itemView.findViewById(R.id.txt_time);
            this.txtReview = (TextView) itemView.findViewById(R.id.txt_review);
        }
    }

    class NewsAdapter extends RecyclerView.Adapter<NewsViewHolder> {

        @Override
        public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent for layout params but does not attach, since RecyclerView
            // attaches rows itself.
            return new NewsViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_activity_news, parent, false));
        }

        @Override
        public void onBindViewHolder(NewsViewHolder holder, int position) {

            // Final so the click listener below can capture it.
            final News news = newsList.get(position);

            Glide.with(NewsFragment.this).load(news.pic_url).into(holder.imageView);
            holder.txtTitle.setText(news.title);
            holder.txtTime.setText(news.publish_date);
            // The view count is joined with a fixed label suffix.
            holder.txtReview.setText(news.hits + "浏览");

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ActivityNewsDetailActivity.class);
                    // The detail screen reads the id and title from these two extras.
                    intent.putExtra("extra_id", news.id);
                    intent.putExtra("extra_title", news.title);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return newsList.size();
        }

    }

    /**
     * Sends startRow, PAGE_SIZE and title through ApplicationController; the reply comes back
     * through networkHelper to onDataChanged.
     */
    final void requestData() {
        ac.getActivityNews(getContext(), networkHelper, startRow, PAGE_SIZE, title);
    }

    @Override
    public void onDataChanged(ResponseBean responseBeen, String url) {
        // Handles only replies whose url equals this exact string; other replies are ignored.
        if ("module_data/getActivityNews.json?ver=2.5.3".equals(url)) {
            try {
                // The response data must be a JSON object with a "detail" field holding the news
                // array as a string.
                JSONObject obj = new JSONObject(responseBeen.getData());
                String detail = obj.getString("detail");

                // The cast requires parseArray to return an ArrayList.
                ArrayList<News> list = (ArrayList<News>) JSON.parseArray(detail, News.class);

                // Only the first page replaces existing items; later pages append to them.
                if(startRow == 0)
                    newsList.clear();

                if (list.size() > 0) {
                    isLoadMore = false;
                }

                newsList.addAll(list);
                // Refreshes the whole list instead of just the inserted range.
                recyclerView.getAdapter().notifyDataSetChanged();
            } catch (JSONException e) {
                // On a parse failure the list and isLoadMore stay unchanged.
                e.printStackTrace();
            }
        }

    }
}

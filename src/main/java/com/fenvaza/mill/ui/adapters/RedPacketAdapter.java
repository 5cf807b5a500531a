package com.fenvaza.mill.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvaza.mill.bean.RedPacketBean;

import java.util.LinkedList;

/**
 * 红包列表：金额和编号
 */
public class RedPacketAdapter extends BaseAdapter {

    private final Context context;
    private final LinkedList<RedPacketBean> redPackets;

    public RedPacketAdapter(Context context, LinkedList<RedPacketBean> redPackets) {
        this.context = context;
        this.redPackets = redPackets;
    }

    @Override
    public int getCount() {
        return redPackets == null ? 0 : redPackets.size();
    }

    @Override
    public Object getItem(int position) {
        return redPackets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        RedPacketBean redPacket = redPackets.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(redPacket.getMoney() + "元");
        ((TextView) convertView.findViewById(android.R.id.text2)).setText("编号：" + redPacket.getSerial_number());
        return convertView;
    }
}

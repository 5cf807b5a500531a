package com.fenvaza.mill.ui;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.fenvaza.R;

public class AboutActivity extends BaseActivity {
	private TextView mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		mContent = (TextView) findViewById(R.id.textView2);
		// HTML text: the &nbsp; entities indent the first line and <br/> breaks lines once
		// Html.fromHtml renders it.
		String content = "&nbsp;&nbsp;&nbsp;&nbsp;2015年10月，星河网络在互联网金融之都－－杭州成立，是国内社交金融领域的先驱和开拓者。秉持“规范熟人借钱”和“去银行中间化”的理念，致力为用户打造一个“便捷、安全、高效”的金融服务。<br/><br/>我们的愿景：<br/>“人人都是银行家”是星河网络的梦想。我们借助互联网技术，提高每笔资金的利用率，降低我们资金使用的成本，让每一笔闲钱都可以发挥余热，让社交金融融入每个人的生活中，为每个人带来切实的便利。";
		mContent.setText(Html.fromHtml(content));
	}

}

package com.fenvaza.mill.ui;

import com.fenvaza.R;

/**
 * 借条里的邀请好友：与邀请好友页相同
 */
@com.huijie.mill.annotation.ContentView(R.layout.activity_invite_friend)
public class IouInviteFriendActivity extends InviteFriendActivity {
}

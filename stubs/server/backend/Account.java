package backend;

import java.util.Map;

/** Paths of account: login, register, passwords, settings, profile. */
final class Account {

    private Account() {
    }

    static void routes(Main.Server s, Map<String, Main.Handler> table) {
        // repayment reminder switch (MessageSettingActivity): kept on the user, echoed back
        table.put("loanPlatform/modify_repay_schedule_push_setting.json", r -> {
            if (r.user == null) {
                throw new Main.Fail("460001", "登录已失效，请重新登录");
            }
            r.user.put("if_push_schedule", "1".equals(r.p("if_push_schedule")));
            return Main.detail(Main.data("if_push_schedule", r.user.get("if_push_schedule")));
        });
    }
}

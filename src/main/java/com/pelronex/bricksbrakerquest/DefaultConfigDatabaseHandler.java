package com.pelronex.bricksbrakerquest;

import android.content.Context;

/**
 * Stores the notification config (is_service_enabled, total_in_day, time_rollout) as JSON rows,
 * filled on first open from res/raw/notification_config.json.
 */
public class DefaultConfigDatabaseHandler extends DatabaseHandler {
    public DefaultConfigDatabaseHandler(Context context) {
        super(context, "notification_config.db", R.raw.notification_config);
    }
}

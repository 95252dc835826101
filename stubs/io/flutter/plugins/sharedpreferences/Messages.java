// Stand-in for the shared_preferences plugin's generated messages (an AAR not served here): only what this app calls.
package io.flutter.plugins.sharedpreferences;

import io.flutter.plugin.common.BasicMessageChannel;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Messages {

    public interface SharedPreferencesApi {
        Boolean setString(String key, String value);

        @SuppressWarnings("unchecked")
        static void handleSetString(SharedPreferencesApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
            List<Object> args = (List<Object>) message;
            try {
                reply.reply(Collections.singletonList(api.setString((String) args.get(0), (String) args.get(1))));
            } catch (Exception e) {
                reply.reply(Arrays.asList(e.getClass().getSimpleName(), e.toString(), null));
            }
        }
    }
}

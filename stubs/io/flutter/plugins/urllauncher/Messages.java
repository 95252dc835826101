// Stand-in for the url_launcher plugin's generated messages (an AAR not served here): only what this app calls.
package io.flutter.plugins.urllauncher;

import io.flutter.plugin.common.BasicMessageChannel;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Messages {

    public interface UrlLauncherApi {
        Boolean canLaunchUrl(String url);

        @SuppressWarnings("unchecked")
        static void handleCanLaunchUrl(UrlLauncherApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
            List<Object> args = (List<Object>) message;
            try {
                reply.reply(Collections.singletonList(api.canLaunchUrl((String) args.get(0))));
            } catch (Exception e) {
                reply.reply(Arrays.asList(e.getClass().getSimpleName(), e.toString(), null));
            }
        }
    }
}

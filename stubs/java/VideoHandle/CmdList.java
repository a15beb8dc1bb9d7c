/*
 * Stand-in for EpMedia's CmdList (jitpack com.github.yangjie10930:EpMedia, not served by any
 * registry): the arguments of an ffmpeg command line, one per element.
 */
package VideoHandle;

import java.util.ArrayList;

public class CmdList extends ArrayList<String> {

    public CmdList append(String s) {
        add(s);
        return this;
    }
}

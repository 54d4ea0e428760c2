/*
 * a(String) maps null to an empty string and returns other values unchanged.
 */
package security.Pgl;

import com.volcengine.mobsecBiz.metasec.listener.PglITokenObserver;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the security module's config, which its host fills before TokenManager.register.
 */
public class a {
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;
    public int j;
    public int k;
    public int l;
    public Map<String, String> m = new HashMap<>();
    public Map<String, String> n = new HashMap<>();
    public Set<PglITokenObserver> o = new HashSet<>();

    public String a(String value) {
        return value == null ? "" : value;
    }
}

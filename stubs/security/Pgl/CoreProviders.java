/*
 * Every provider ignores its code, number, string and object arguments, so pblb.a returns null for
 * any code that one of them is registered under.
 */
package security.Pgl;

/*
 * Stand-in for the security module's own providers, which TokenManager.init registers with the
 * core; none of them has anything to give here, so each answers null.
 */

final class l extends pblb.pgla {
    @Override
    public Object a(int i, long l, String str, Object obj) {
        return null;
    }
}

final class w extends pblb.pgla {
    @Override
    public Object a(int i, long l, String str, Object obj) {
        return null;
    }
}

final class e0 extends pblb.pgla {
    @Override
    public Object a(int i, long l, String str, Object obj) {
        return null;
    }
}

final class f0 extends pblb.pgla {
    @Override
    public Object a(int i, long l, String str, Object obj) {
        return null;
    }
}

final class g0 extends pblb.pgla {
    @Override
    public Object a(int i, long l, String str, Object obj) {
        return null;
    }
}

final class h0 extends pblb.pgla {
    @Override
    public Object a(int i, long l, String str, Object obj) {
        return null;
    }
}

final class i0 extends pblb.pgla {
    @Override
    public Object a(int i, long l, String str, Object obj) {
        return null;
    }
}

final class j0 extends pblb.pgla {
    @Override
    public Object a(int i, long l, String str, Object obj) {
        return null;
    }
}

final class k0 extends pblb.pgla {
    @Override
    public Object a(int i, long l, String str, Object obj) {
        return null;
    }
}

final class b extends pblb.pgla {
    @Override
    public Object a(int i, long l, String str, Object obj) {
        return null;
    }
}

final class g extends pblb.pgla {
    @Override
    public Object a(int i, long l, String str, Object obj) {
        return null;
    }
}

final class h extends pblb.pgla {
    @Override
    public Object a(int i, long l, String str, Object obj) {
        return null;
    }
}

final class i extends pblb.pgla {
    @Override
    public Object a(int i, long l, String str, Object obj) {
        return null;
    }
}

final class j extends pblb.pgla {
    @Override
    public Object a(int i, long l, String str, Object obj) {
        return null;
    }
}

final class k extends pblb.pgla {
    @Override
    public Object a(int i, long l, String str, Object obj) {
        return null;
    }
}

final class m extends pblb.pgla {
    @Override
    public Object a(int i, long l, String str, Object obj) {
        return null;
    }
}

final class n extends pblb.pgla {
    @Override
    public Object a(int i, long l, String str, Object obj) {
        return null;
    }
}

final class o extends pblb.pgla {
    @Override
    public Object a(int i, long l, String str, Object obj) {
        return null;
    }
}

final class p extends pblb.pgla {
    @Override
    public Object a(int i, long l, String str, Object obj) {
        return null;
    }
}

final class q extends pblb.pgla {
    @Override
    public Object a(int i, long l, String str, Object obj) {
        return null;
    }
}

final class r extends pblb.pgla {
    @Override
    public Object a(int i, long l, String str, Object obj) {
        return null;
    }
}

final class s extends pblb.pgla {
    @Override
    public Object a(int i, long l, String str, Object obj) {
        return null;
    }
}

final class t extends pblb.pgla {
    @Override
    public Object a(int i, long l, String str, Object obj) {
        return null;
    }
}

final class u extends pblb.pgla {
    @Override
    public Object a(int i, long l, String str, Object obj) {
        return null;
    }
}

final class v extends pblb.pgla {
    @Override
    public Object a(int i, long l, String str, Object obj) {
        return null;
    }
}

final class x extends pblb.pgla {
    @Override
    public Object a(int i, long l, String str, Object obj) {
        return null;
    }
}

final class y extends pblb.pgla {
    @Override
    public Object a(int i, long l, String str, Object obj) {
        return null;
    }
}

final class z extends pblb.pgla {
    @Override
    public Object a(int i, long l, String str, Object obj) {
        return null;
    }
}

final class a0 extends pblb.pgla {
    @Override
    public Object a(int i, long l, String str, Object obj) {
        return null;
    }
}

final class b0 extends pblb.pgla {
    @Override
    public Object a(int i, long l, String str, Object obj) {
        return null;
    }
}

final class c0 extends pblb.pgla {
    @Override
    public Object a(int i, long l, String str, Object obj) {
        return null;
    }
}

final class d0 extends pblb.pgla {
    @Override
    public Object a(int i, long l, String str, Object obj) {
        return null;
    }
}

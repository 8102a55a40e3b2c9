package cn.welbedor.android.app;

/** What the tests take from the backend replacement's seed data (stubs/server/data). */
public interface Seed {
	String USER = "13800000000";
	String PASSWORD = "123456";
}

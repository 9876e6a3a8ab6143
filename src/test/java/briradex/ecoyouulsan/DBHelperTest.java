/*
 * Checks that DBHelper deletes a user only when name, password and email all match. Kim's matching
 * delete removes that row, while lee's wrong password leaves lee in place, so getResult returns
 * just lee's three fields.
 */
package briradex.ecoyouulsan;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
    @Test
    public void insertDeleteAndListUsers() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication(), "users.db", null, 1);
        db.insert("kim", "pw1", "kim@example.com");
        db.insert("lee", "pw2", "lee@example.com");

        db.delete("kim", "pw1", "kim@example.com");
        db.delete("lee", "wrong", "lee@example.com");

        assertEquals(Arrays.asList("lee", "pw2", "lee@example.com"), db.getResult());
    }
}

package com.soldevel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.soldevel.app.Database.DataAccess;
import com.soldevel.app.Objects.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void firstStartCreatesTheSettingRowAndLaterStartsFillInTheLoginName() throws Exception {
        Activity login = Screens.launch();
        assertTrue(login instanceof Login);
        DataAccess da = new DataAccess(login);
        assertEquals(1, da.GetSettings().size());
        assertEquals("", da.GetSettings().get(0).getLoginName());

        Setting s = da.GetSettings().get(0);
        s.setLoginName("ali");
        da.SaveSetting(s, false);

        login = Screens.launch();
        assertEquals(1, da.GetSettings().size());
        assertEquals("ali", ((EditText) login.findViewById(R.id.txtLoginName)).getText().toString());
    }
}

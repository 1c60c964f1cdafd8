/*
 * Checks under Robolectric that a Firebase instance-ID refresh event reaches
 * MyFirebaseInstanceIDService. The test first records every API request through a local relay. It
 * then proves the manifest routes the event to this service and runs the service's start command.
 * Finally it checks that the current token is stored in CommonPreferences and posted to the
 * device_token endpoint.
 */
package com.rennetec.bigdiscounts;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.rennetec.apistub.ApiServer;
import com.rennetec.utility.CommonPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIDServiceTest {

    @Test
    public void tokenRefreshStoresAndSendsTheToken() throws Exception {
        ApiServer server = TestSupport.startServer();
        List<String> sent = TestSupport.record(server);
        Application app = RuntimeEnvironment.getApplication();
        Intent event = new Intent(FirebaseInstanceIdService.ACTION_INSTANCE_ID_EVENT).setPackage(app.getPackageName());
        // Resolving the event intent proves the manifest's filter picks this service; without it,
        // starting the service directly would say nothing about routing.
        assertEquals(MyFirebaseInstanceIDService.class.getName(), app.getPackageManager().resolveService(event, 0).serviceInfo.name);

        Robolectric.buildService(MyFirebaseInstanceIDService.class, event).create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, new CommonPreferences(app).getToken());
        // The post is sent asynchronously, so the looper is idled until the recorded "path body"
        // string matches the token exactly.
        TestSupport.waitFor(() -> sent.contains("/api/user/device_token {\"token\":\"" + token + "\"}"));
        server.stop();
    }
}

package de.cynolin.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Accounts, admin tokens and access levels, from the console and over HTTP, through the started program.
 */
class AccountsTest extends HostTestBase {

    @TempDir
    static File profile;

    static String adminToken;

    @BeforeAll
    static void start() throws IOException {
        startHost(profile, EXAMPLE_CONFIG);
        adminToken = console("api create-api-admin-token");
    }

    @AfterAll
    static void stop() {
        host.stop();
    }

    @Test
    void adminTokensFromConsole() {
        assertTrue(adminToken.startsWith("api:"), adminToken);
        assertEquals("api", console("api list-admin-tokens"));
        assertTrue(console("api create-api-admin-token").startsWith("ERROR:"));
        assertTrue(console("api delete-admin-token nosuch").startsWith("ERROR:"));
        assertTrue(console("api no-such-thing").startsWith("ERROR:"));
        assertTrue(console("api-access set onlyone").startsWith("ERROR:"));
    }

    @Test
    void selfServiceAccount() {
        final Reply created = send("POST", "/account", null, "{\"account_id\":\"alice\"}");
        assertEquals(200, created.status());
        assertEquals("alice", created.json().get("account_id").asText());
        final String token = created.json().get("auth_token").asText();
        final Reply duplicate = send("POST", "/account", null, "{\"account_id\":\"alice\"}");
        assertEquals(422, duplicate.status());
        assertEquals("application/problem+json", duplicate.contentType());
        assertEquals(422, send("POST", "/account", null, "{}").status());
        assertEquals(200, get("/admin/accounts", adminToken).status());

        assertEquals("alice", get("/account", token).json().get("account_id").asText());
        final Reply modified = send("PATCH", "/account", token, "{\"contact_email\":\"a@example.org\"}");
        assertEquals("a@example.org", modified.json().get("contact_email").asText());
        assertEquals("a@example.org", get("/account", token).json().get("contact_email").asText());
        console("api-access set alice demo user");
        assertEquals("{\"demo\":\"user\"}", get("/account/access-levels", token).text());
    }

    @Test
    void accessLevelsFromConsole() {
        assertTrue(console("api create-non-user-account carol").startsWith("carol:"));
        assertEquals("", console("api-access set carol demo user"));
        assertTrue(console("api-access list").contains("carol demo user"));
        assertTrue(console("api-access set carol demo superuser").startsWith("ERROR:"));
        assertTrue(console("api-access set nobody demo user").startsWith("ERROR:"));
        console("api-access revoke carol demo");
        assertFalse(console("api-access list").contains("carol demo"));
        console("api-access set carol other admin");
        console("api-access set carol other none");
        assertFalse(console("api-access list").contains("carol other"));
    }

    @Test
    void adminEndpoints() {
        final String userToken = createUser("bob", "demo");
        assertTrue(get("/admin/accounts", adminToken).json().has("bob"));
        final Reply merged = send("PATCH", "/admin/access-levels/bob", adminToken, "{\"other\":\"admin\"}");
        assertEquals("{\"demo\":\"user\",\"other\":\"admin\"}", merged.text());
        assertEquals(merged.text(), get("/admin/access-levels/bob", adminToken).text());
        assertEquals("admin", get("/admin/access-levels", adminToken).json().get("bob").get("other").asText());
        assertEquals(422, send("PATCH", "/admin/access-levels/bob", adminToken, "{\"demo\":\"superuser\"}").status());
        assertEquals(422, get("/admin/access-levels/nobody", adminToken).status());

        assertEquals(403, get("/admin/accounts", userToken).status());
        assertEquals(403, send("PATCH", "/admin/access-levels/bob", userToken, "{\"demo\":\"admin\"}").status());
        assertEquals(401, get("/admin/accounts", null).status());
        assertEquals(401, get("/admin/accounts", adminToken + "x").status());
    }

    @Test
    void rolesByTokenKind() {
        final String userToken = createUser("dave", "demo");
        final String otherToken = console("api create-non-user-account erin");
        assertEquals(403, get("/account", adminToken).status());
        assertEquals(403, get("/contexts/demo", adminToken).status());
        assertEquals(200, get("/contexts/demo", userToken).status());
        assertEquals(403, get("/contexts/demo", otherToken).status());
        console("api-access set erin demo admin");
        assertEquals(200, get("/contexts/demo", otherToken).status());
        assertEquals(403, get("/contexts/elsewhere", otherToken).status());
        assertEquals(401, get("/account", "dave:wrong").status());
    }

    @Test
    void deleteAccount() {
        final String token = createUser("frank", "demo");
        assertEquals(200, get("/account", token).status());
        assertEquals("", console("api delete-account frank"));
        assertEquals(401, get("/account", token).status());
        assertTrue(console("api delete-account frank").startsWith("ERROR:"));
    }
}

/*
 * Exercises the repositories against the stub server from TestApp under Robolectric, reading
 * results back from the local store. The first two tests sign in through UserRepository, load data
 * through a repository, then read it from storage. The team test changes the server's team name
 * and checks that the stored copy still answers until refreshTeam runs; a finally block puts the
 * seeded name back for later tests. The converter test needs no sign-in and checks that values
 * come back unchanged after a round trip through their stored form.
 */
package com.selvovia.woa.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.selvovia.woa.TestApp;
import com.selvovia.woa.data.api.ApiService;
import com.selvovia.woa.data.db.Converters;
import com.selvovia.woa.data.posts.Post;
import com.selvovia.woa.data.posts.PostAttachedUser;
import com.selvovia.woa.data.posts.PostsRepository;
import com.selvovia.woa.data.posts.WallableFilter;
import com.selvovia.woa.data.posts.WallableType;
import com.selvovia.woa.data.repository.Repository;
import com.selvovia.woa.data.resources.ContentLike;
import com.selvovia.woa.data.teams.Team;
import com.selvovia.woa.data.teams.TeamInvite;
import com.selvovia.woa.data.teams.TeamMember;
import com.selvovia.woa.data.teams.TeamRepository;
import com.selvovia.woa.data.user.Credentials;
import com.selvovia.woa.data.user.UserRepository;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.LocalDate;

import woastub.StubServer;

/** The data layer the jobs stand on: Room through the hand-written _Impl code, local first. */
@RunWith(RobolectricTestRunner.class)
public class StoredDataTest {
    /**
     * Shared stub server; a test that changes its data with update has to put the seeded value
     * back itself.
     */
    private StubServer server;
    private Context context;

    @Before
    public void setUp() {
        // Both handles are taken fresh before each test.
        server = TestApp.server();
        context = RuntimeEnvironment.getApplication();
    }

    /** Signs in as the app does: the session is stored, then the user is fetched and stored. */
    private void signIn(String email, String password) {
        UserRepository users = new UserRepository(context);
        users.authenticateUser(new Credentials(email, password)).blockingGet();
        // The authenticated API is set up from the stored auth before loadCurrentUser runs, so the
        // user fetch goes out under the new session; the order is authenticate, load auth,
        // initialize, then load the user.
        ApiService.Companion.initializeAuthenticatedApi(users.loadAuthData().blockingGet().getAuth());
        users.loadCurrentUser(Repository.Mode.REFRESH).blockingGet();
    }

    @Test
    public void aTeamIsStoredWithItsMembersAndInvitesAndReadLocallyUntilRefreshed() {
        signIn("carla@example.com", "secret3");
        TeamRepository teams = new TeamRepository(context);

        // The team comes back with its members and invites attached; the counts below come from
        // the seeded data.
        Team team = teams.loadCurrentTeam().blockingGet();
        assertEquals("Sunrise Painters", team.getName());
        assertEquals(3, team.getTeamMembers().size());
        // isLeader takes a user id, and the member filtered by its own leader flag must carry the
        // same id.
        assertTrue(team.isLeader(3));
        TeamMember leader = team.getTeamMembers().stream().filter(TeamMember::isLeader).findFirst().get();
        assertEquals(3, leader.getUserId());
        assertEquals(1, team.getTeamInvites().size());
        TeamInvite invite = team.getTeamInvites().get(0);
        // The invite's user id is a Long object, so the expected value is boxed and the Object
        // overload of assertEquals is used.
        assertEquals(Long.valueOf(1), invite.getUserId());

        // The stored copy answers until the team is refreshed from the server.
        server.update(db -> db.getAsJsonArray("teams").get(0).getAsJsonObject().addProperty("name", "Dawn Painters"));
        // The try opens only after the server edit, so the finally always restores the name, even
        // when an assertion fails.
        try {
            // Before the refresh the local copy still has the old name, which shows that reads go
            // to storage first.
            assertEquals("Sunrise Painters", teams.loadCurrentTeam().blockingGet().getName());
            // blockingAwait waits until the refresh has finished, so the next load reads the
            // updated store.
            teams.refreshTeam(team.getId()).blockingAwait();
            Team refreshed = teams.loadCurrentTeam().blockingGet();
            assertEquals("Dawn Painters", refreshed.getName());
            // A refresh must keep the member rows stored with the team.
            assertEquals(3, refreshed.getTeamMembers().size());
        } finally {
            server.update(db -> db.getAsJsonArray("teams").get(0).getAsJsonObject().addProperty("name", "Sunrise Painters"));
        }
    }

    @Test
    public void aPostIsStoredWithItsLikesCommentsAndTaggedUsers() {
        signIn("anna@example.com", "secret1");
        PostsRepository posts = new PostsRepository(context);
        // Each fetch stores its post, so getCachedPost can read posts 4 and 6 back from storage;
        // the other arguments pick the wall type and no filter.
        posts.fetchPost(4, 1, WallableType.WALL.getValue(), WallableFilter.NONE).blockingGet();
        posts.fetchPost(6, 1, WallableType.WALL.getValue(), WallableFilter.NONE).blockingGet();

        Post liked = posts.getCachedPost(4).blockingGet();
        // Likes are compared as a set of user ids, so their stored order does not matter.
        assertEquals(Set.of(1L, 4L), liked.getLikes().stream().map(ContentLike::getUserId).collect(Collectors.toSet()));
        // getPosts holds the post's comments; one is seeded on post 4.
        assertEquals(1, liked.getPosts().size());
        assertEquals("Nice one, Carla!", liked.getPosts().get(0).getContent());
        assertEquals(List.of(1L), posts.getCachedPost(6).blockingGet().getTaggedUsers().stream()
                .map(PostAttachedUser::getId).collect(Collectors.toList()));
    }

    @Test
    public void convertersRoundTripStoredValues() {
        // The date must come back equal after conversion to its stored form and back.
        assertEquals(LocalDate.of(2024, 3, 5), Converters.Companion.toLocalDate(Converters.Companion.fromLocalDate(LocalDate.of(2024, 3, 5))));
        // Map equality ignores order, so only the keys and their true and false values have to
        // survive the round trip.
        Map<String, Boolean> flags = new LinkedHashMap<>();
        flags.put("has_seen_tutorial", true);
        flags.put("show_high_contrast", false);
        assertEquals(flags, Converters.Companion.toFlags(Converters.Companion.fromFlags(flags)));
    }
}

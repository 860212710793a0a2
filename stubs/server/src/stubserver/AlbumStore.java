/*
 * The favourite albums behind ApiServer, kept in memory: every user's albums in creation order,
 * their video videos and each user's liked albums. Every method holds the store's lock while it
 * changes state and builds its JSON, and refuses a request by throwing ApiServer.Refused.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.ApiServer.Refused;

final class AlbumStore {
    /** A video in an album; id is its _id in videos-in-album and favorite_video_ids. */
    static final class Video {
        final String id, videoId, title, channelTitle, thumbnailUrl;

        Video(String id, String videoId, String title, String channelTitle, String thumbnailUrl) {
            this.id = id;
            this.videoId = videoId;
            this.title = title;
            this.channelTitle = channelTitle;
            this.thumbnailUrl = thumbnailUrl;
        }
    }

    private static final class Album {
        final String id, userUid, country;
        final boolean isDefault;
        String title, categoryCode;
        boolean isPublic;
        int cntLike, cntView;
        final List<Video> videos = new ArrayList<>();

        Album(String id, String userUid, String country, boolean isDefault) {
            this.id = id;
            this.userUid = userUid;
            this.country = country;
            this.isDefault = isDefault;
        }
    }

    private final String placeholderUrl;
    private final List<Album> albums = new ArrayList<>();
    private final Map<String, Set<String>> likes = new HashMap<>();
    private int lastAlbumId, lastEntryId;

    AlbumStore(String placeholderUrl) {
        this.placeholderUrl = placeholderUrl;
    }

    synchronized JsonObject create(String userUid, String title, String country, String categoryCode,
                                   boolean isPublic, boolean isDefault) {
        if (title.trim().isEmpty()) throw new Refused("title must not be empty");
        if (isDefault && defaultAlbum(userUid) != null) throw new Refused("the user already has a default album");
        Album album = new Album("album-" + ++lastAlbumId, userUid, country, isDefault);
        album.title = title;
        album.categoryCode = categoryCode;
        album.isPublic = isPublic;
        albums.add(album);
        return json(album, userUid);
    }

    /** Changes only what was sent. */
    synchronized JsonObject edit(String id, String userUid, String title, String categoryCode, Boolean isPublic) {
        Album album = owned(id, userUid);
        if (title != null && title.trim().isEmpty()) throw new Refused("title must not be empty");
        if (title != null) album.title = title;
        if (categoryCode != null) album.categoryCode = categoryCode;
        if (isPublic != null) album.isPublic = isPublic;
        return json(album, userUid);
    }

    synchronized JsonElement delete(String id, String userUid) {
        albums.remove(owned(id, userUid));
        for (Set<String> liked : likes.values()) liked.remove(id);
        return JsonNull.INSTANCE;
    }

    synchronized JsonArray userAlbums(String userUid, Boolean isPublic, int page, int limit) {
        List<Album> found = new ArrayList<>();
        for (Album album : albums) {
            if (album.userUid.equals(userUid) && (isPublic == null || album.isPublic == isPublic)) found.add(album);
        }
        return json(page(found, page, limit), userUid);
    }

    /** sort_code: 0 most viewed, 1 latest first, 2 most liked, absent = creation order. */
    synchronized JsonArray publicAlbums(String userUid, String categoryCode, Integer sortCode, int page, int limit) {
        List<Album> found = new ArrayList<>();
        for (Album album : albums) {
            if (album.isPublic && (categoryCode.isEmpty() || album.categoryCode.equals(categoryCode))) found.add(album);
        }
        if (sortCode != null) {
            switch (sortCode) {
                case 0: found.sort(Comparator.comparingInt((Album album) -> album.cntView).reversed()); break;
                case 1: Collections.reverse(found); break;
                case 2: found.sort(Comparator.comparingInt((Album album) -> album.cntLike).reversed()); break;
                default: throw new Refused("unknown sort_code: " + sortCode);
            }
        }
        return json(page(found, page, limit), userUid);
    }

    synchronized JsonArray videos(String id) {
        JsonArray array = new JsonArray();
        for (Video entry : find(id).videos) {
            array.add(ApiServer.video(entry.id, null, null, entry.title, entry.channelTitle, entry.thumbnailUrl,
                    entry.videoId));
        }
        return array;
    }

    synchronized JsonObject addVideo(String id, Video video) {
        Album album = find(id);
        album.videos.add(newEntry(video));
        return json(album, album.userUid);
    }

    /** In album id if given, else in user_uid's default album. */
    synchronized boolean hasVideo(String id, String userUid, String videoId) {
        Album album = id != null ? lookup(id) : userUid != null ? defaultAlbum(userUid) : null;
        if (album == null) {
            String msg = id != null ? "no album " + id
                    : userUid != null ? "no default album for user " + userUid : "id or user_uid is required";
            throw new Refused(msg, new JsonPrimitive(false));
        }
        for (Video entry : album.videos) {
            if (entry.videoId.equals(videoId)) return true;
        }
        return false;
    }

    synchronized JsonObject addToDefault(String userUid, Video video) {
        Album album = requireDefault(userUid);
        album.videos.add(newEntry(video));
        return json(album, userUid);
    }

    /** Removes every entry of the video, so is-have-video turns false. */
    synchronized JsonObject removeFromDefault(String userUid, String videoId) {
        Album album = requireDefault(userUid);
        if (!album.videos.removeIf(entry -> entry.videoId.equals(videoId))) {
            throw new Refused("the video is not in the default album");
        }
        return json(album, userUid);
    }

    /** The album keeps exactly the given videos, in the given order; unknown ids are ignored. */
    synchronized JsonObject modifyVideos(String id, String userUid, List<String> entryIds) {
        Album album = owned(id, userUid);
        Map<String, Video> byId = new HashMap<>();
        for (Video entry : album.videos) byId.put(entry.id, entry);
        List<Video> kept = new ArrayList<>();
        for (String entryId : entryIds) {
            Video entry = byId.remove(entryId);
            if (entry != null) kept.add(entry);
        }
        album.videos.clear();
        album.videos.addAll(kept);
        return json(album, userUid);
    }

    /**
     * Copies (or moves) the source videos at the given positions to the end of dest as new
     * videos. Copy may read another user's public album; move and dest must be the user's own.
     */
    synchronized JsonObject transfer(String userUid, String srcId, String destId, List<Integer> indices,
                                     boolean move) {
        Album src = move ? owned(srcId, userUid) : find(srcId);
        if (!src.isPublic && !src.userUid.equals(userUid)) throw new Refused("the source album is private");
        Album dest = owned(destId, userUid);
        if (move && src == dest) throw new Refused("cannot move videos within one album");
        Set<Video> picked = new LinkedHashSet<>();
        for (int index : indices) {
            if (index < 0 || index >= src.videos.size()) throw new Refused("no video at index " + index);
            picked.add(src.videos.get(index));
        }
        if (picked.isEmpty()) throw new Refused("src_video_indices is required");
        for (Video entry : picked) dest.videos.add(newEntry(entry));
        if (move) src.videos.removeAll(picked);
        return json(dest, userUid);
    }

    /** Likes count once per user: a repeated like or unlike changes nothing. */
    synchronized JsonObject like(String userUid, String albumId, boolean add) {
        Album album = find(albumId);
        Set<String> liked = likes.computeIfAbsent(userUid, k -> new HashSet<>());
        if (add ? liked.add(albumId) : liked.remove(albumId)) album.cntLike += add ? 1 : -1;
        return json(album, userUid);
    }

    synchronized JsonObject increaseView(String id) {
        Album album = find(id);
        album.cntView++;
        return json(album, album.userUid);
    }

    private Album lookup(String id) {
        for (Album album : albums) {
            if (album.id.equals(id)) return album;
        }
        return null;
    }

    private Album find(String id) {
        Album album = lookup(id);
        if (album == null) throw new Refused("no album " + id);
        return album;
    }

    private Album owned(String id, String userUid) {
        Album album = find(id);
        if (!album.userUid.equals(userUid)) throw new Refused("album " + id + " belongs to another user");
        return album;
    }

    private Album defaultAlbum(String userUid) {
        for (Album album : albums) {
            if (album.isDefault && album.userUid.equals(userUid)) return album;
        }
        return null;
    }

    private Album requireDefault(String userUid) {
        Album album = defaultAlbum(userUid);
        if (album == null) throw new Refused("the user has no default album");
        return album;
    }

    /** A new entry, with a new id, for the given video's data. */
    private Video newEntry(Video video) {
        return new Video("video-" + ++lastEntryId, video.videoId, video.title, video.channelTitle, video.thumbnailUrl);
    }

    /** page is 1-based; limit 0 (or less) means everything. */
    private static <T> List<T> page(List<T> all, int page, int limit) {
        if (limit <= 0) return all;
        long from = (long) (Math.max(page, 1) - 1) * limit;
        if (from >= all.size()) return Collections.emptyList();
        return all.subList((int) from, (int) Math.min(all.size(), from + limit));
    }

    private JsonArray json(List<Album> list, String userUid) {
        JsonArray array = new JsonArray();
        for (Album album : list) array.add(json(album, userUid));
        return array;
    }

    /** An AlbumEntity as userUid sees it (is_like). */
    private JsonObject json(Album album, String userUid) {
        JsonArray videoIds = new JsonArray();
        for (Video entry : album.videos) videoIds.add(entry.id);
        Set<String> liked = likes.get(userUid);
        JsonObject json = new JsonObject();
        json.addProperty("_id", album.id);
        json.addProperty("user_uid", album.userUid);
        json.addProperty("title", album.title);
        json.addProperty("category_code", album.categoryCode);
        json.addProperty("thumbnail_url", album.videos.isEmpty() ? placeholderUrl
                : album.videos.get(0).thumbnailUrl);
        json.add("favorite_video_ids", videoIds);
        json.addProperty("is_public", album.isPublic);
        json.addProperty("country", album.country);
        json.addProperty("is_default_album", album.isDefault);
        json.addProperty("cnt_like", album.cntLike);
        json.addProperty("cnt_view", album.cntView);
        json.addProperty("is_like", liked != null && liked.contains(album.id));
        return json;
    }
}

package mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static mall.MallApi.fail;
import static mall.MallApi.find;
import static mall.MallApi.notLoggedIn;
import static mall.MallApi.ok;
import static mall.MallApi.page;
import static mall.MallApi.reply;

/** The mall server's endpoints for the Mine page's services: the settings with the user's agent, service agents, help videos, posters (see MallApi). */
class Services {
    private static final String[] AGENT_FIELDS = {"number", "name", "phone", "telephone", "qq", "wechat", "qqcode", "wechatcode", "headimg"};
    private final MallApi api;

    Services(MallApi api) {
        this.api = api;
        api.routes.put("index/confinfo", this::confInfo);
        api.routes.put("agent/servicepagequery", this::agentServices);
        api.routes.put("agent/serviceadd", r -> saveAgentService(r, false));
        api.routes.put("agent/serviceedit", r -> saveAgentService(r, true));
        api.routes.put("agent/servicedel", this::deleteAgentService);
        api.routes.put("index/gethelp", r -> ok(api.seed.get("helpCats")));
        api.routes.put("index/helpvideo", r -> page(filter("helpVideos", "catId", r.get("catId")), r, 20));
        api.routes.put("index/recordclick", this::recordClick);
        api.routes.put("advertisement/adcategorylist", r -> ok(api.seed.get("posterCats")));
        api.routes.put("advertisement/adlist", r -> page(r.get("categoryId").equals("0") ? api.seed.getAsJsonArray("posters")
                : filter("posters", "positionId", r.get("categoryId")), r, 12));
    }

    /** The rows of the seed list key whose field equals value. */
    private JsonArray filter(String key, String field, String value) {
        JsonArray list = new JsonArray();
        for (JsonElement e : api.seed.getAsJsonArray(key)) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) list.add(e);
        }
        return list;
    }

    /** The agent's own service contact with the id, or null. */
    private JsonObject agentService(JsonObject user, int id) {
        return find(api.seed.getAsJsonArray("agentServices"), s -> s.get("id").getAsInt() == id
                && s.get("userId").getAsInt() == user.get("userId").getAsInt());
    }

    /** agent/servicePageQuery: the logged-in agent's service contacts, a page of them. */
    private Object agentServices(MallApi.Request r) {
        if (r.user == null) return notLoggedIn();
        return page(filter("agentServices", "userId", r.user.get("userId").getAsString()), r, 20);
    }

    /**
     * index/confInfo: the mall's settings. For a logged-in user, agent is the user's agent (the user at
     * agentId, or the user himself at level 1) and agentService that agent's service contacts.
     */
    private Object confInfo(MallApi.Request r) {
        if (r.user == null) return ok(api.seed.get("conf"));
        JsonObject conf = api.seed.getAsJsonObject("conf").deepCopy();
        JsonObject agent = r.user.get("level").getAsInt() == 1 ? r.user
                : find(api.seed.getAsJsonArray("users"), u -> u.get("userId").equals(r.user.get("agentId")));
        conf.add("agent", agent == null ? new JsonObject()
                : api.gson.toJsonTree(MallApi.object("name", agent.get("userName"), "phone", agent.get("userPhone"))));
        JsonArray services = new JsonArray();
        if (agent != null) {
            for (JsonElement e : filter("agentServices", "userId", agent.get("userId").getAsString())) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                if (row.get("qq").getAsString().isEmpty()) row.remove("qq"); // the app reads qq as a number
                services.add(row);
            }
        }
        conf.add("agentService", services);
        return ok(conf);
    }

    /** agent/serviceAdd and agent/serviceEdit (by id): number, name and phone are required. */
    private Object saveAgentService(MallApi.Request r, boolean edit) {
        if (r.user == null) return notLoggedIn();
        if (r.get("number").isEmpty() || r.get("name").isEmpty() || r.get("phone").isEmpty()) return fail("请填写编号、姓名和手机");
        JsonObject service = edit ? agentService(r.user, r.getInt("id", 0)) : null;
        if (edit && service == null) return fail("客服不存在");
        if (!edit) {
            JsonArray list = api.seed.getAsJsonArray("agentServices");
            service = new JsonObject();
            service.addProperty("id", MallApi.nextId(list, "id"));
            service.addProperty("userId", r.user.get("userId").getAsInt());
            list.add(service);
        }
        for (String field : AGENT_FIELDS) service.addProperty(field, r.get(field));
        return reply(1, edit ? "修改成功" : "添加成功", null);
    }

    /** agent/serviceDel: removes one of the agent's service contacts. */
    private Object deleteAgentService(MallApi.Request r) {
        if (r.user == null) return notLoggedIn();
        JsonObject service = agentService(r.user, r.getInt("id", 0));
        if (service == null) return fail("客服不存在");
        api.seed.getAsJsonArray("agentServices").remove(service);
        return reply(1, "删除成功", null);
    }

    /** index/recordClick: one more view of the help video; answers the new count. */
    private Object recordClick(MallApi.Request r) {
        JsonObject video = find(api.seed.getAsJsonArray("helpVideos"), v -> v.get("articleId").getAsInt() == r.getInt("id", 0));
        if (video == null) return fail("视频不存在");
        video.addProperty("visitorNum", video.get("visitorNum").getAsInt() + 1);
        return ok(video.get("visitorNum").getAsInt());
    }
}

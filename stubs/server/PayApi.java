// Part of the replacement for the app's backend (see StubServer): pay checks, orders and the billing
// stand-in, the sport licence check, flow awards and red-packet promotions.
package server;

import com.google.gson.reflect.TypeToken;
import com.unicom.wotv.bean.network.AutoChargeData;
import com.unicom.wotv.bean.network.BaseBean;
import com.unicom.wotv.bean.network.ExchangeFlowCallbackData;
import com.unicom.wotv.bean.network.MaterialAward;
import com.unicom.wotv.bean.network.MyAwardData;
import com.unicom.wotv.bean.network.MyFlowData;
import com.unicom.wotv.bean.network.OrderCheckPayData;
import com.unicom.wotv.bean.network.OrderProduct;
import com.unicom.wotv.bean.network.OrderProductData;
import com.unicom.wotv.bean.network.OrderProductTypeData;
import com.unicom.wotv.bean.network.OrderRecord;
import com.unicom.wotv.bean.network.RedPacketData;
import com.unicom.wotv.bean.network.RedPacketEvent;
import com.unicom.wotv.bean.network.RedPacketPrize;
import com.unicom.wotv.bean.network.SopcastChannelHuaWei;
import com.unicom.wotv.bean.network.SportAuth;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.AccountApi.fail;
import static server.AccountApi.ok;

final class PayApi {

    private static final long SINGLE_LIFE = 2 * Store.DAY;
    private static final long PACKAGE_LIFE = 30 * Store.DAY;

    /**
     * The billing stand-in. There is no billing system here, so it never confirms a charge: orders
     * stay unpaid and paid content stays locked. Only a test in this package may set confirms.
     */
    static final class Billing {
        static boolean confirms;

        private Billing() {
        }

        static boolean charge(Store.Order order) {
            return confirms;
        }
    }

    private PayApi() {
    }

    static void register() {
        StubServer.api("checkVideoPayServlet", PayApi::checkVideoPay);
        StubServer.api("checkChannelPay", PayApi::checkChannelPay);
        StubServer.api("autoCharge", PayApi::autoCharge);
        StubServer.api("orderOperate", PayApi::orderOperate);
        StubServer.api("personalProductList", PayApi::personalProductList);
        StubServer.api("productList", PayApi::productList);
        StubServer.api("orderRecords", PayApi::orderRecords);
        StubServer.api("checkSportChannel", PayApi::checkSportChannel);
        StubServer.api("queryMyPrizes", PayApi::queryMyPrizes);
        StubServer.api("exchangeFlow", PayApi::exchangeFlow);
        StubServer.api("queryEvent", PayApi::queryEvent);
        StubServer.api("confirmPrize", PayApi::confirmPrize);
    }

    private static OrderProduct product(Store.Product def, String serviceId, String serviceType, String need, String pay) {
        OrderProduct product = new OrderProduct();
        product.setProductId(def.id);
        product.setProductName(def.name);
        product.setProductPrice(def.price);
        product.setProductDesc(def.desc);
        product.setServiceId(serviceId);
        product.setServiceType(serviceType);
        product.setNeedStatus(need);
        product.setPayStatus(pay);
        return product;
    }

    /* ---------- pay checks: paid only with an entitlement, which only a confirmed charge grants ---------- */

    private static Object checkVideoPay(Params p) {
        Store store = Store.get();
        Store.User user = ContentApi.user(p);
        Store.Video video = store.video(p.get("serviceId"));
        if (video == null) {
            return fail(new OrderCheckPayData(), "内容不存在");
        }
        boolean single = "1".equals(store.needStatus(video));
        String pack = store.columnPackage(video.column);
        Store.Product def = store.product(single || pack == null ? "single" : pack);
        OrderCheckPayData answer = ok(new OrderCheckPayData(), "成功");
        answer.setData(product(def, video.cid, single ? "single" : pack,
                "0".equals(store.needStatus(video)) ? "0" : "1", store.mayWatch(user, video) ? "2" : "0"));
        return answer;
    }

    private static Object checkChannelPay(Params p) {
        Store store = Store.get();
        Store.Product def = store.product(p.get("columnName"));
        if (def == null || "single".equals(def.id)) {
            return fail(new OrderCheckPayData(), "产品不存在");
        }
        boolean paid = store.entitled(ContentApi.user(p), def.id, "*");
        OrderCheckPayData answer = ok(new OrderCheckPayData(), "成功");
        answer.setData(product(def, def.id, def.id, "1", paid ? "2" : "0"));
        return answer;
    }

    /** Never charges by itself: reports whether a charge went through today. */
    private static Object autoCharge(Params p) {
        Store store = Store.get();
        long today = System.currentTimeMillis() - System.currentTimeMillis() % Store.DAY;
        boolean charged = false;
        for (Store.Order order : store.orders) {
            charged |= order.mobile.equals(p.get("mobile")) && "successful".equals(order.status) && order.created >= today;
        }
        AutoChargeData answer = ok(new AutoChargeData(), "成功");
        answer.setTodayCharge(charged ? "1" : "0");
        answer.setIsCharge("0");
        return answer;
    }

    /** Checks the SMS code, records the order and asks billing; status "0" only when billing confirms the charge. */
    private static Object orderOperate(Params p) {
        Store store = Store.get();
        Store.User user = ContentApi.user(p);
        Store.Product def = store.product(p.get("productId"));
        if (user == null || def == null) {
            return fail(new BaseBean(), user == null ? "用户未登录" : "产品不存在");
        }
        if (!AccountApi.checkCode(user.mobile, "03", p.get("code"))) {
            return fail(new BaseBean(), "验证码错误或已过期");
        }
        Store.Order order = new Store.Order();
        order.orderId = "o" + (store.orders.size() + 1);
        order.mobile = user.mobile;
        order.productId = def.id;
        order.serviceId = "single".equals(def.id) ? p.get("serviceId") : def.id;
        order.serviceType = "single".equals(def.id) ? "single" : def.id;
        Store.Video video = store.video(order.serviceId);
        order.serviceName = video != null ? video.name : def.name;
        order.price = def.price;
        order.created = System.currentTimeMillis();
        order.status = "new";
        store.orders.add(order);
        if (!Billing.charge(order)) {
            order.status = "failed";
            return fail(new BaseBean(), "支付暂不可用，订单未完成");
        }
        order.status = "successful";
        store.grant(user, order.serviceType, "single".equals(def.id) ? order.serviceId : "*",
                order.created + ("single".equals(def.id) ? SINGLE_LIFE : PACKAGE_LIFE));
        return ok(new BaseBean(), "订购成功");
    }

    private static Object personalProductList(Params p) {
        Store store = Store.get();
        Store.User user = ContentApi.user(p);
        Map<String, List<OrderProduct>> groups = new LinkedHashMap<>();
        for (Store.Product def : store.catalogue.products) {
            if (!groups.containsKey(def.type)) {
                groups.put(def.type, new ArrayList<OrderProduct>());
            }
            boolean paid = !"single".equals(def.id) && store.entitled(user, def.id, "*");
            groups.get(def.type).add(product(def, def.id, def.id, "1", paid ? "2" : "0"));
        }
        List<OrderProductTypeData.ProductType> types = new ArrayList<>();
        for (Map.Entry<String, List<OrderProduct>> group : groups.entrySet()) {
            OrderProductTypeData.ProductType type = new OrderProductTypeData.ProductType();
            type.setProductTypeName(group.getKey());
            type.setData(group.getValue().toArray(new OrderProduct[0]));
            types.add(type);
        }
        OrderProductTypeData answer = ok(new OrderProductTypeData(), "成功");
        answer.setData(types.toArray(new OrderProductTypeData.ProductType[0]));
        return answer;
    }

    private static Object productList(Params p) {
        Store store = Store.get();
        Store.User user = ContentApi.user(p);
        List<OrderProduct> products = new ArrayList<>();
        for (Store.Product def : store.catalogue.products) {
            if (!"single".equals(def.id)) {
                products.add(product(def, def.id, def.id, "1", store.entitled(user, def.id, "*") ? "2" : "0"));
            }
        }
        OrderProductData answer = ok(new OrderProductData(), "成功");
        answer.setData(products);
        return answer;
    }

    private static Object orderRecords(Params p) {
        Store store = Store.get();
        Store.User user = ContentApi.user(p);
        if (user == null) {
            return StubServer.failure("用户未登录");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        List<OrderRecord> records = new ArrayList<>();
        for (Store.Order order : store.orders) {
            if (order.mobile.equals(user.mobile)) {
                Store.Product def = store.product(order.productId);
                OrderRecord record = new OrderRecord();
                record.setProductId(order.productId);
                record.setProductName(def.name);
                record.setProductPrice(order.price);
                record.setServiceId(order.serviceId);
                record.setServiceName(order.serviceName);
                record.setServiceType(order.serviceType);
                record.setOrderTime(format.format(order.created));
                record.setPhone(order.mobile);
                record.setStatus(order.status);
                records.add(record);
            }
        }
        // The reply class of OrderRecordsCallback is its own: status, message and the list as data.
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "0");
        answer.put("message", "成功");
        answer.put("data", records);
        return answer;
    }

    /** The sport licence: "0" with the sport channels for entitled users, else "2" and the product page. */
    private static Object checkSportChannel(Params p) {
        Store store = Store.get();
        Store.User user = ContentApi.user(p);
        SportAuth answer = new SportAuth();
        answer.setSportChannelImg(ContentApi.image(p, "notice", "sport"));
        if (!store.entitled(user, "sport", "*")) {
            answer.setStatus("2");
            answer.setMessage("请先订购体育包月");
            answer.setH5Url(p.base() + "/h5/product-sport.html");
            return answer;
        }
        ArrayList<SopcastChannelHuaWei> channels = new ArrayList<>();
        for (Store.Channel channel : store.catalogue.channels) {
            if ("sport".equals(channel.product)) {
                SopcastChannelHuaWei item = new SopcastChannelHuaWei();
                item.setId(channel.id);
                item.setChannelId(channel.id);
                item.setChannelName(channel.name);
                item.setChannelLogo(ContentApi.image(p, "channel", channel.id));
                item.setScreenShotUrl(ContentApi.image(p, "screen", "channel-" + channel.id));
                item.setVideoUrl(MediaApi.liveUrl(p, user, channel, "index"));
                item.setS_resUrl(MediaApi.liveUrl(p, user, channel, "sd"));
                item.setH_resUrl(MediaApi.liveUrl(p, user, channel, "hd"));
                item.setC_resUrl(MediaApi.liveUrl(p, user, channel, "super"));
                item.setNeedStatus("2");
                channels.add(item);
            }
        }
        answer.setStatus("0");
        answer.setMessage("成功");
        answer.setData(channels);
        return answer;
    }

    /* ---------- awards and promotions ---------- */

    static List<Store.Event> activeEvents() {
        Store store = Store.get();
        List<Store.Event> active = new ArrayList<>();
        for (Store.Event event : store.catalogue.events) {
            if (System.currentTimeMillis() < store.started + event.days * Store.DAY) {
                active.add(event);
            }
        }
        return active;
    }

    /** The data (MB) one exchange of prizes turns into: the least a user must hold to exchange (FragmentMyAwardV2). */
    static final int EXCHANGE_FLOW = 500;

    private static int flowRemaining(Store.User user) {
        return user.flowTotal - user.flowExchanged;
    }

    private static Object queryMyPrizes(Params p) {
        Store.User user = ContentApi.user(p);
        if (user == null) {
            return fail(new MyAwardData(), "用户未登录");
        }
        MyFlowData flow = new MyFlowData();
        flow.setHasExchange(String.valueOf(user.flowExchanged));
        flow.setTotal(String.valueOf(user.flowTotal));
        flow.setRemain(flowRemaining(user));
        MyAwardData answer = ok(new MyAwardData(), "成功");
        answer.setFlowPrize(flow);
        answer.setOther(new ArrayList<MaterialAward>());
        return answer;
    }

    private static Object exchangeFlow(Params p) {
        Store.User user = ContentApi.user(p);
        int flow = p.getInt("flow", 0);
        ExchangeFlowCallbackData answer = new ExchangeFlowCallbackData();
        if (user == null || !p.get("usePhone").matches("1\\d{10}") || flow <= 0 || flow > flowRemaining(user)) {
            answer.setVaild(false);
            return fail(answer, user == null ? "用户未登录" : "兑换失败：流量不足或号码不正确");
        }
        user.flowExchanged += flow;
        Store.get().log.add("flow " + flow + "MB from " + user.mobile + " to " + p.get("usePhone"));
        answer.setVaild(true);
        return ok(answer, "兑换成功");
    }

    /** Active events with the user's draws; a logged-in user gets new draws per event and day. */
    private static Object queryEvent(Params p) {
        Store store = Store.get();
        Store.User user = ContentApi.user(p);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        ArrayList<RedPacketEvent> events = new ArrayList<>();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(System.currentTimeMillis());
        for (Store.Event def : activeEvents()) {
            ArrayList<RedPacketPrize> mine = new ArrayList<>();
            // A rain (type 1) holds several packets with prizes, the last kept for sharing.
            for (int n = 0; user != null && n < ("1".equals(def.type) ? 3 : 1); n++) {
                String drawId = def.id + "-" + user.userId + "-" + day + "-" + n;
                boolean drawn = false;
                for (Store.Draw draw : store.draws) {
                    drawn |= draw.drawId.equals(drawId);
                }
                if (!drawn) {
                    Store.Draw draw = new Store.Draw();
                    draw.drawId = drawId;
                    draw.eventId = def.id;
                    draw.mobile = user.mobile;
                    draw.prizeId = def.prizes.get(store.random.nextInt(def.prizes.size())).id;
                    store.draws.add(draw);
                }
            }
            if (user != null) {
                for (Store.Draw draw : store.draws) {
                    if (draw.mobile.equals(user.mobile) && draw.eventId.equals(def.id) && !draw.claimed) {
                        Store.Prize prize = prize(def, draw.prizeId);
                        RedPacketPrize item = new RedPacketPrize();
                        item.setDrawId(draw.drawId);
                        item.setPrizeId(prize.id);
                        item.setPrizeName(prize.name);
                        item.setFlow(prize.flow);
                        item.setFlag(false);
                        mine.add(item);
                    }
                }
            }
            RedPacketEvent event = new RedPacketEvent();
            event.setEventId(def.id);
            event.setEventName(def.name);
            event.setEventDeclare(def.declare);
            event.setEventImg(ContentApi.image(p, "event", def.id));
            event.setStartTime(format.format(store.started));
            event.setEndTime(format.format(store.started + def.days * Store.DAY));
            event.setType(def.type);
            event.setNoPrizeTips("很遗憾，这次没有抽中");
            event.setYesPrizeTips("恭喜您获得流量红包");
            event.setMyPrizes(mine);
            // The app's flag means "played already": nothing left to open.
            event.setFlag(mine.isEmpty());
            events.add(event);
        }
        RedPacketData answer = ok(new RedPacketData(), "成功");
        answer.setEvents(events);
        return answer;
    }

    private static Store.Prize prize(Store.Event event, String prizeId) {
        for (Store.Prize prize : event.prizes) {
            if (prize.id.equals(prizeId)) {
                return prize;
            }
        }
        return null;
    }

    /** Claims the listed draws that belong to this user and event and are not claimed yet. */
    private static Object confirmPrize(Params p) {
        Store store = Store.get();
        Store.User user = ContentApi.user(p);
        if (user == null) {
            return fail(new BaseBean(), "用户未登录");
        }
        List<Map<String, String>> claims = StubServer.GSON.fromJson(p.get("myPrizes").isEmpty() ? "[]" : p.get("myPrizes"),
                new TypeToken<List<Map<String, String>>>() { }.getType());
        int claimed = 0;
        for (Map<String, String> claim : claims) {
            for (Store.Draw draw : store.draws) {
                if (draw.drawId.equals(claim.get("drawid")) && draw.prizeId.equals(claim.get("prizeId"))
                        && draw.mobile.equals(user.mobile) && draw.eventId.equals(p.get("event_id")) && !draw.claimed) {
                    draw.claimed = true;
                    for (Store.Event event : store.catalogue.events) {
                        if (event.id.equals(draw.eventId)) {
                            user.flowTotal += prize(event, draw.prizeId).flow;
                        }
                    }
                    claimed++;
                }
            }
        }
        return claimed > 0 ? ok(new BaseBean(), "领取成功") : fail(new BaseBean(), "没有可领取的奖品");
    }
}

// Part of the stand-in for the app's backend (see BackendServer): the server's in-memory state.
package backend;

import java.util.ArrayList;
import java.util.List;

/**
 * The state BackendServer keeps in memory. The seed classes are read by Gson from seed.json; the
 * rest (orders, payments, help calls, messages) is made by requests. Places are serialized as they
 * are, in the shape of the app's HotelBean / ReturnPlaceBean.
 */
class Model {
    List<Club> clubs = new ArrayList<>();
    List<Device> devices = new ArrayList<>();
    List<User> users = new ArrayList<>();
    List<Staff> staff = new ArrayList<>();
    List<Place> hotels = new ArrayList<>();
    List<Game> games = new ArrayList<>();
    List<Team> teams = new ArrayList<>();
    Alipay alipay;
    Wechat wechat;

    static class Club { int id; String name; }

    static class Device { String imei; int clubId; boolean lost; }

    static class Alipay { String appId, secret; }

    static class Wechat { String appid, partnerid, key; }

    /** A rider (login type "user"). */
    static class User {
        int id, sex = 1, powerLevel;
        String phone, name, safeNo, guardian1Name, guardian1Phone, birthday, idcardNumber, descr, avastar, city;
        Double lat, lng;
        long gpsTime;
        List<double[]> track = new ArrayList<>();
    }

    /** A staff member (login type "staff"). */
    static class Staff {
        int id, role, gamePointId, powerLevel;
        String phone, name, roleName, mark, deviceId, avastar, descr;
        Double lat, lng;
        long gpsTime;
        List<double[]> track = new ArrayList<>();
    }

    /** A hotel (login type "hotel") or a game's punch point: the fields of the app's HotelBean. */
    static class Place {
        int id, type;
        Integer seq;
        String name, phone, masterName, addr, city, descr, information, img = "";
        boolean isCheck, isReturn;
        Double lat, lng;
    }

    /** A place where a rider may return a device: the fields of the app's ReturnPlaceBean. */
    static class ReturnPoint {
        Integer id;
        String name, phone, addr, type;
        boolean isSpecial;
        Double lat, lng;
    }

    static class Game {
        int id, clubId, startInDays, lastsDays, days;
        String name, chargeMoney;
        double dayPrice, pledgePrice;
        long startTime, endTime;
        List<double[]> route = new ArrayList<>();
        List<Place> points = new ArrayList<>();
        List<Integer> hotelIds = new ArrayList<>(), staffIds = new ArrayList<>();
        List<ReturnPoint> returnPoints = new ArrayList<>();
    }

    static class Team {
        int id, gameId, leaderId, startInDays;
        String name, descr;
        long startTime;
        List<Member> members = new ArrayList<>();
    }

    /** A seeded team member; at start each one becomes an unpaid order. */
    static class Member { int userId; String deviceId; List<Integer> checked = new ArrayList<>(); }

    /** A user's place in a team of a game. orderStatus: 0 unpaid, 10 paid and running, 30 ended. */
    static class Order {
        String number, deviceId, returnType;
        int userId, gameId, partId, orderStatus, status, returnStatus, deviceChange;
        double price, pledgePrice, balanceMoney;
        long returnTime;
        List<Integer> checked = new ArrayList<>();
    }

    /** Money asked for through Alipay for an order or a top-up of it; only markPaid sets paid. */
    static class Payment {
        String number;
        Order order;
        double amount;
        boolean topUp, paid;
    }

    /** An SOS call of a rider; helpers are "staff:ID" / "hotel:ID". */
    static class Help {
        int gameId, userId, partId, status, important;
        boolean open = true;
        List<String> helpers = new ArrayList<>();
    }

    static class Msg {
        int id, gameId, targetId, important;
        String targetType, msg;
        long createTime;
        boolean read;
    }
}

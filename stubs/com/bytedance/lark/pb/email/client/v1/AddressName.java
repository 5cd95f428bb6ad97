package com.bytedance.lark.pb.email.client.v1;

// Stand-in for the native client core's protobuf message email.client.v1.AddressName: a name shown for one address.
public final class AddressName {
    public final String address;
    public final String name;

    public AddressName(String address, String name) {
        this.address = address;
        this.name = name;
    }
}

package com.bytedance.lark.pb.email.client.v1;

// Stand-in for the native client core's protobuf message email.client.v1.TripartiteProvider: the providers of a third-party mailbox.
public enum TripartiteProvider { Gmail, Office365, Office365CN, Outlook, ExchangeOnPrem, Tencent, NetEase, Ali, Zoho, OTHER }

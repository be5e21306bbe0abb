package PelsaBex;

class RetryPacket extends tr
{
    private byte[] data = uba.br;
    private byte[] token = uba.br;
    private byte[] trailer = uba.br;

    public RetryPacket()
    {
        super();
        a = 240;
    }

    public byte[] getData()
    {
        return data;
    }

    public byte[] getToken()
    {
        return token;
    }

    public byte[] getTrailer()
    {
        return trailer;
    }

    @Override
    public void c(bs buf, ju crypto)
    {
        c(buf);
        buf.b(token);
        buf.b(trailer);
        d = buf.c();
    }

    @Override
    public void b(bs buf, ju crypto)
    {
        int ofs = buf.c();
        b(buf);
        token = buf.o(buf.f() - 16);
        data = buf.c(ofs, buf.c() - ofs);
        trailer = buf.i();
        d = buf.c() - ofs;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("[RETRY      ] ");
        b(builder);
        builder.append(", Token(" + ku.a(token) + ")");
        return builder.toString();
    }
}

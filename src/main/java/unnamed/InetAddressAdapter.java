package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public class InetAddressAdapter extends TypeAdapter {
    @Override
    public final Object read(JsonReader jsonReader) throws IOException {
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        return InetAddress.getByName(jsonReader.nextString());
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object value) throws IOException {
        InetAddress inetAddress = (InetAddress) value;
        jsonWriter.value(inetAddress == null ? null : inetAddress.getHostAddress());
    }
}

/*
 * Checks the wire protocol without sockets. transfer runs MINA's codec in memory, encoding with
 * one side's factory and decoding with the other's. A request goes client to server and a login
 * Result goes server to client. ProtoUtil's handling of empty, null and truncated bodies is
 * checked, and so is the user-id rule's round trip.
 */
package com.zalvovan.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalvovan.common.db.pk.ServerEntityIdRule;
import com.zalvovan.common.socket.codec.MessageCodecFactory;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.common.util.ProtoUtil;
import com.zalvovan.empire.model.Result;
import com.zalvovan.empire.modules.fps.model.ResRoomList;
import com.zalvovan.empire.modules.player.model.InviteDto;
import com.zalvovan.empire.modules.player.model.PlayerDto;
import com.zalvovan.empire.modules.player.model.ResLogin;
import com.zalvovan.empire.modules.weapon.model.WeaponInfoDto;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.junit.Test;

import java.util.Arrays;

public class ProtocolTest {

	/**
	 * A request goes through the client encoder and the server decoder, the login reply back
	 * through the server encoder and the client decoder.
	 */
	@Test
	public void requestAndResultSurviveTheWire() throws Exception {
		InviteDto invite = new InviteDto();
		invite.playerId = 7;
		invite.name = "bob";
		Request request = Request.valueOf((byte) 1, (byte) 21, invite);
		request.setSeq(5);
		// true: the client encodes and the server decodes.
		Request received = (Request) transfer(request, true);
		assertEquals(21, received.getCmd());
		assertEquals(5, received.getSeq());
		// The server side leaves the body as raw bytes, parsed here into the DTO.
		assertEquals("bob", ProtoUtil.parseObject((byte[]) received.getValue(), InviteDto.class).name);

		PlayerDto player = new PlayerDto();
		// A real user id for server 1, auto-increment part 42, so the id checked after decoding is
		// not a trivial value.
		player.setId(ServerEntityIdRule.getUserId(1, 42));
		ResLogin login = new ResLogin();
		login.setPlayerDto(player);
		byte[] body = ProtoUtil.toPbBytes(new Result<>(0, login));
		// false: the server encodes and the client decodes; the seq is 5 and the body is the
		// protobuf Result.
		Response response = (Response) transfer(new Response((byte) 1, (byte) 3, 5, 0, body), false);
		assertEquals(5, response.getSeq());
		Result<?> result = ProtoUtil.parseObject(response.getValueBytes(), Result.class);
		assertEquals(player.getId(), ((ResLogin) result.getContent()).getPlayerDto().getId());
	}

	@Test
	public void emptyBodyIsAnEmptyMessageAndNullOrCorruptBodyGivesNull() {
		// A list with no rooms is written as no bytes.
		assertEquals(0, ProtoUtil.parseObject(ProtoUtil.toPbBytes(new ResRoomList()), ResRoomList.class).rooms.size());
		// A null body parses to null rather than an empty DTO.
		assertNull(ProtoUtil.parseObject(null, WeaponInfoDto.class));
		// Cut inside the content's class name.
		byte[] result = ProtoUtil.toPbBytes(new Result<>(0, new ResLogin()));
		// Only the first 10 bytes are kept.
		assertNull(ProtoUtil.parseObject(Arrays.copyOf(result, 10), Result.class));
	}

	@Test
	public void idRuleRoundTrips() {
		long id = ServerEntityIdRule.getUserId(1, 42);
		// The auto-increment part comes back unchanged, and rebuilding with server 1 gives the
		// same id.
		assertEquals(42, ServerEntityIdRule.getAutoIncrPartFromUser(id));
		assertEquals(id, ServerEntityIdRule.getUserId(1, ServerEntityIdRule.getAutoIncrPartFromUser(id)));
	}

	/**
	 * Encodes message on one side and decodes it on the other (server = the decoding side).
	 */
	private static Object transfer(Object message, boolean server) throws Exception {
		ProtocolCodecSession session = new ProtocolCodecSession();
		// The encoder and decoder come from factories of opposite sides; their results go to the
		// codec session's output queues.
		new MessageCodecFactory(!server).getEncoder(session).encode(session, message, session.getEncoderOutput());
		// One message makes exactly one frame, taken from the encoder's queue.
		IoBuffer frame = (IoBuffer) session.getEncoderOutputQueue().poll();
		new MessageCodecFactory(server).getDecoder(session).decode(session, frame, session.getDecoderOutput());
		// The decoded message, or null if the decoder produced none.
		return session.getDecoderOutputQueue().poll();
	}
}
